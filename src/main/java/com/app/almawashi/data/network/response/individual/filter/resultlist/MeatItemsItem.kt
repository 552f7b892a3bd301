/*
 * Holds one item record from a JSON response, with name, price, stock, rating, vendor and
 * availability flags. Gson binds each property to the JSON key in its field annotation. Every
 * value is nullable, so callers must handle both missing keys and explicit JSON nulls.
 */
package com.app.almawashi.data.network.response.individual.filter.resultlist

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin emits a no-argument constructor that Gson
 * can use, and any key absent from the JSON stays null. The elements of itemCutTypes have no
 * declared type, so Gson fills them with generic maps, lists, strings, numbers or booleans instead
 * of a model class.
 */
data class MeatItemsItem(

	@field:SerializedName("virtual_Unit_Desc")
	val virtualUnitDesc: String? = null,

	@field:SerializedName("item_Photo_Attach_path")
	val itemPhotoAttachPath: String? = null,

	@field:SerializedName("quantity")
	val quantity: Int? = null,

	@field:SerializedName("specialCategoryId")
	val specialCategoryId: Int? = null,

	@field:SerializedName("showCutTypePrices")
	val showCutTypePrices: Boolean? = null,

	@field:SerializedName("itemCutTypes")
	val itemCutTypes: List<Any?>? = null,

	@field:SerializedName("meat_Description")
	val meatDescription: String? = null,

	@field:SerializedName("vendorId")
	val vendorId: Int? = null,

	@field:SerializedName("isSpecialItem")
	val isSpecialItem: Boolean? = null,

	@field:SerializedName("isAvailableForCharity")
	val isAvailableForCharity: Boolean? = null,

	@field:SerializedName("indRegistrationId")
	val indRegistrationId: Int? = null,

	@field:SerializedName("virtual_Units_Id")
	val virtualUnitsId: Int? = null,

	@field:SerializedName("meatItemId")
	val meatItemId: Int? = null,

	@field:SerializedName("isAvailableForEid")
	val isAvailableForEid: Boolean? = null,

	@field:SerializedName("meat_Name")
	val meatName: String? = null,

	@field:SerializedName("offer_Label")
	val offerLabel: Boolean? = null,

	@field:SerializedName("isLiveStock")
	val isLiveStock: Boolean? = null,

	@field:SerializedName("maximum_Available_Stock_Per_Order")
	val maximumAvailableStockPerOrder: Int? = null,

	@field:SerializedName("price_Of_Unit")
	val priceOfUnit: Double? = null,

	@field:SerializedName("average_Rate")
	val averageRate: Double? = null,

	@field:SerializedName("countryOfOriginId")
	val countryOfOriginId: Int? = null,

	@field:SerializedName("cartItemId")
	val cartItemId: Int? = null,

	@field:SerializedName("vendor_Name")
	val vendorName: String? = null,

	@field:SerializedName("status")
	val status: String? = null
)
