/*
 * Holds the item details data Gson reads from JSON: lookup groups for cuts, codes, vendors and
 * weight units, plus the meat item, its user ratings and rating count, its cutting options and the
 * fast delivery time left.
 */
package com.app.almawashi.data.network.response.individual.itemdetails

import com.app.almawashi.data.model.itemdetails.CutTypes
import com.app.almawashi.data.model.itemdetails.CuttingTypesItem
import com.app.almawashi.data.model.itemdetails.ItemCodes
import com.app.almawashi.data.model.itemdetails.MeatItem
import com.app.almawashi.data.model.itemdetails.UserMeatRatingsItem
import com.app.almawashi.data.model.itemdetails.VendorList
import com.app.almawashi.data.model.itemdetails.WeightUnits
import com.google.gson.annotations.SerializedName

data class GetMeatItemsPayload(

	@field:SerializedName("cutTypes")
	val cutTypes: CutTypes? = null,

	@field:SerializedName("itemCodes")
	val itemCodes: ItemCodes? = null,

	@field:SerializedName("vendorList")
	val vendorList: VendorList? = null,

	@field:SerializedName("weightUnits")
	val weightUnits: WeightUnits? = null,

	@field:SerializedName("userMeatRatings")
	val userMeatRatings: List<UserMeatRatingsItem>? = null,

	@field:SerializedName("totalMeatRateCount")
	val totalMeatRateCount: Int? = null,

	@field:SerializedName("meatItem")
	val meatItem: MeatItem? = null,

	@field:SerializedName("cuttingTypes")
	val cuttingTypes: List<CuttingTypesItem>? = null,

	@field:SerializedName("fastDeliveryTimeRemaining")
	val fastDeliveryTimeRemaining: String? = null
)
