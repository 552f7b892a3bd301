/*
 * Holds one order record as Gson reads it from a JSON response, with no logic of its own. Each
 * property's @field:SerializedName ties a JSON key to the backing field, so a Kotlin property can
 * be renamed freely, but changing the string breaks the mapping for that key. Every property is
 * nullable and defaults to null, so a key missing from the JSON yields null rather than an error.
 */
package com.app.almawashi.data.network.response.individual.order

import com.google.gson.annotations.SerializedName

/**
 * Because every constructor parameter has a default, Kotlin emits a no-argument constructor that
 * Gson can use, so absent keys keep their null defaults while an explicit JSON null also gives
 * null. Properties typed Any? receive Gson's generic forms: a JSON object becomes a map, any
 * number a Double and an array a list, so callers must cast and should not expect Int. Keys such
 * as complainRequetsForIndividuals must stay spelled exactly as the JSON sends them. As a data
 * class, equals, hashCode and copy cover all fields.
 */
data class PayloadItem(

	@field:SerializedName("country")
	val country: Any? = null,

	@field:SerializedName("updateDate")
	val updateDate: Any? = null,

	@field:SerializedName("individualNormalPickupLocationId")
	val individualNormalPickupLocationId: Any? = null,

	@field:SerializedName("orderComments")
	val orderComments: String? = null,

	@field:SerializedName("deliveryManEmployee")
	val deliveryManEmployee: Any? = null,

	@field:SerializedName("individualsItemsTransactions")
	val individualsItemsTransactions: List<Any?>? = null,

	@field:SerializedName("individualNormalPickupLocation")
	val individualNormalPickupLocation: Any? = null,

	@field:SerializedName("charitableOrganizations")
	val charitableOrganizations: Any? = null,

	@field:SerializedName("secondVendorId")
	val secondVendorId: Any? = null,

	@field:SerializedName("deliveryManEmployeeId")
	val deliveryManEmployeeId: Int? = null,

	@field:SerializedName("individualId")
	val individualId: Int? = null,

	@field:SerializedName("countryId")
	val countryId: Int? = null,

	@field:SerializedName("paymentType")
	val paymentType: String? = null,

	@field:SerializedName("eidAlAdhaDeliveryLocations")
	val eidAlAdhaDeliveryLocations: Any? = null,

	@field:SerializedName("consumedRedeemAmount")
	val consumedRedeemAmount: Any? = null,

	@field:SerializedName("promoCodeId")
	val promoCodeId: Any? = null,

	@field:SerializedName("totalAmountFees")
	val totalAmountFees: Double? = null,

	@field:SerializedName("eidAlAdhaDeliveryLocationsId")
	val eidAlAdhaDeliveryLocationsId: Any? = null,

	@field:SerializedName("isAlmawshiVendor")
	val isAlmawshiVendor: Boolean? = null,

	@field:SerializedName("promoCode")
	val promoCode: Any? = null,

	@field:SerializedName("id")
	val id: Int? = null,

	@field:SerializedName("orderCode")
	val orderCode: String? = null,

	@field:SerializedName("deliveryDate")
	val deliveryDate: String? = null,

	@field:SerializedName("firstVendorId")
	val firstVendorId: Int? = null,

	@field:SerializedName("consumedRedeemPoints")
	val consumedRedeemPoints: Any? = null,

	@field:SerializedName("discountAmountForPromoCode")
	val discountAmountForPromoCode: Any? = null,

	@field:SerializedName("updatedBy")
	val updatedBy: Any? = null,

	@field:SerializedName("individual")
	val individual: Any? = null,

	@field:SerializedName("actualPriceBeforeDiscount")
	val actualPriceBeforeDiscount: Any? = null,

	@field:SerializedName("deliveryType")
	val deliveryType: String? = null,

	@field:SerializedName("complainRequetsForIndividuals")
	val complainRequetsForIndividuals: List<Any?>? = null,

	@field:SerializedName("creationDate")
	val creationDate: String? = null,

	@field:SerializedName("createdBy")
	val createdBy: String? = null,

	@field:SerializedName("individualAddress")
	val individualAddress: Any? = null,

	@field:SerializedName("individualAddressId")
	val individualAddressId: Int? = null,

	@field:SerializedName("charitableOrganizationsId")
	val charitableOrganizationsId: Any? = null,

	@field:SerializedName("status")
	val status: String? = null,

	@field:SerializedName("totalNumberOfItems")
	val totalNumberOfItems: Int? = null
)
