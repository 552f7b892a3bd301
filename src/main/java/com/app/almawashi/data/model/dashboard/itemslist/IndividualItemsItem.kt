/*
 * Holds one catalog item as decoded from JSON by Gson, which fills each field from the key named
 * in its SerializedName annotation. Every constructor parameter has a default, so a key absent
 * from the response leaves that default in place. The two mutable fields, quantity and
 * itemCuttingTypeId, hold the user's choices. getCartItem then copies the item and those choices
 * into a CartItem.
 */
package com.app.almawashi.data.model.dashboard.itemslist

import com.app.almawashi.data.model.cart.CartItem
import com.app.almawashi.data.model.itemdetails.CuttingTypesItem
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The nullable Boolean flags isSpecialItem, offerLabel and showCutTypePrices can stay null, but
 * the non-null flags fall back to false. The numeric limits maximumAvailableStockPerOrder and
 * numberOfUnits fall back to 0. Serializable lets an instance be written out whole, including the
 * current quantity and cut choice.
 */
data class IndividualItemsItem(

	@field:SerializedName("cartItemId")
	val cartItemId: Int? = null,

	@field:SerializedName("meatItemId")
	val meatItemId: Int? = null,
	@field:SerializedName("virtual_Unit_Desc")
	val virtualUnitDesc: String? = null,

	@field:SerializedName("special_Category_Id")
	val specialCategoryId: Int? = null,
	@field:SerializedName("item_Photo_Attach_path")
	val itemPhotoAttachPath: String? = null,
	@field:SerializedName("virtual_Units_Id")
	val virtualUnitsId: Int? = null,
	@field:SerializedName("isLiveStock")
	val isLiveStock: Boolean = false,
	@field:SerializedName("isSpecialItem")
	val isSpecialItem: Boolean? = null,

	@field:SerializedName("isIngredients")
	val isIngredients: Boolean = false,

	@field:SerializedName("vendorId")
	val vendorId: Int? = null,

	@field:SerializedName("price_Of_Unit")
	val priceOfUnit: Double? = null,

	@field:SerializedName("isAvailableForEid")
	val isAvailableForEid: Boolean = false,

	@field:SerializedName("isEquipment")
	val isEquipment: Boolean = false,

	@field:SerializedName("meat_Name")
	val meatName: String? = null,

	@field:SerializedName("meat_Description")
	val meatDescription: String? = null,

	@field:SerializedName("isAvailableForCharity")
	val isAvailableForCharity: Boolean = false,

	@field:SerializedName("indRegistrationId")
	val indRegistrationId: Int? = null,

	@field:SerializedName("isFastDelivery")
	val isFastDelivery: Boolean = false,

	@field:SerializedName("offer_Label")
	val offerLabel: Boolean? = null,

	@field:SerializedName("countryOfOriginId")
	val countryOfOriginId: Int? = null,

	@field:SerializedName("vendor_Name")
	val vendorName: String? = null,

	@field:SerializedName("status")
	val status: String? = null,

	@field:SerializedName("average_Rate")
	val averageRate: Float? = null,

	@field:SerializedName("maximum_Available_Stock_Per_Order")
	val maximumAvailableStockPerOrder: Int = 0,

	@field:SerializedName("numberOfUnits")
	val numberOfUnits: Int = 0,

	@field:SerializedName("itemCutTypes")
	val itemCutTypes: List<CuttingTypesItem>? = null,

	@field:SerializedName("showCutTypePrices")
	val showCutTypePrices: Boolean? = null,

	var quantity: Int = 1,

	var itemCuttingTypeId:Int ?=null

) : Serializable {

	// Reads quantity and itemCuttingTypeId at call time, so a cut chosen after the call does not
	// reach the returned CartItem. For example, quantity set to 3 before the call gives a CartItem
	// built with 3.
	fun getCartItem():CartItem{
		// The arguments are positional, so this order must match CartItem's constructor parameter
		// order.
		return CartItem(
			isFastDelivery, itemPhotoAttachPath,quantity,specialCategoryId,vendorId,isSpecialItem, isAvailableForCharity,isIngredients
			,indRegistrationId,meatItemId,isAvailableForEid,isEquipment,offerLabel,priceOfUnit,meatName
			,vendorName,countryOfOriginId,cartItemId,status,maximumAvailableStockPerOrder,isLiveStock,
			itemCuttingTypeId,averageRate,showCutTypePrices,numberOfUnits,itemCutTypes,virtualUnitDesc
		)
	}
}
