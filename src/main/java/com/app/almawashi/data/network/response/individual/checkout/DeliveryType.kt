/*
 * Holds checkout delivery data read from JSON by Gson: four option lists (pickup locations,
 * charities, addresses, Eid delivery locations), the chosen id for each of them, and two pickup
 * flags.
 */
package com.app.almawashi.data.network.response.individual.checkout

import com.app.almawashi.data.model.addressbook.AddressBookItem
import com.app.almawashi.data.model.checkout.CharityItem
import com.app.almawashi.data.model.checkout.EidSacrificeLocItem
import com.google.gson.annotations.SerializedName

/**
 * The lists are val, while the chosen ids and the isNormalPickup and isEidPickup flags are var, so
 * a choice can be written into an instance after parsing. Every field defaults to null, so any key
 * missing from the JSON stays null.
 */
data class DeliveryType(

	@field:SerializedName("eidAlAdhaDeliveryLocId")
	var eidAlAdhaDeliveryLocId: Int? = null,

	@field:SerializedName("individualNormalPickupLocationsList")
	val individualNormalPickupLocationsList: List<IndividualNormalPickupLocationsListItem>? = null,

	@field:SerializedName("charityList")
	val charityList: List<CharityItem>? = null,

	@field:SerializedName("addressList")
	val addressList: List<AddressBookItem>? = null,

	@field:SerializedName("normalPickupLocId")
	var normalPickupLocId: Int? = null,

	@field:SerializedName("charityOrgId")
	var charityOrgId: Int? = null,

	@field:SerializedName("individualAddressId")
	var individualAddressId: Int? = null,

	@field:SerializedName("eidAlAdhadDeliveryLocList")
	val eidAlAdhadDeliveryLocList: List<EidSacrificeLocItem>? = null,

	@field:SerializedName("isNormalPickup")
	var isNormalPickup: Boolean? = null,

	@field:SerializedName("isEidPickup")
	var isEidPickup: Boolean? = null
)
