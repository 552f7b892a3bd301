/*
 * Describes one checkout line of a corporate order as Gson reads it from JSON, carrying prices,
 * kilogram and per-unit quantities, and their returned amounts. It implements
 * java.io.Serializable, so instances can be written with Java serialization.
 */
package com.app.almawashi.data.network.response.delivery.orderdetails.corporate

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CheckoutItem(

	@field:SerializedName("quantityByKg")
	val quantityByKg: Double? = null,

	@field:SerializedName("meatCutTypeId")
	val meatCutTypeId: Int? = null,

	@field:SerializedName("specialCategoryId")
	val specialCategoryId: Int? = null,

	@field:SerializedName("averageKgPerUnit")
	val averageKgPerUnit: Double? = null,

	@field:SerializedName("corporateRegId")
	val corporateRegId: Int? = null,

	@field:SerializedName("quantityPerUnit")
	val quantityPerUnit: Int? = null,

	@field:SerializedName("returnedQuantityPerUnit")
	val returnedQuantityPerUnit: Int? = null,

	@field:SerializedName("returnedQuantityByKg")
	val returnedQuantityByKg: Double? = null,

	@field:SerializedName("countryId")
	val countryId: Int? = null,

	@field:SerializedName("itemLogoPath")
	val itemLogoPath: String? = null,

	@field:SerializedName("meatItemName")
	val meatItemName: String? = null,

	@field:SerializedName("meatItemId")
	val meatItemId: Int? = null,

	@field:SerializedName("totalPrice")
	val totalPrice: Double? = null,

	@field:SerializedName("price")
	val price: Double? = null,

	@field:SerializedName("isKg")
	val isKg: Boolean? = null,

	@field:SerializedName("meatCutTypeName")
	val meatCutTypeName: String? = null,

	@field:SerializedName("virtualUntiId")
	val virtualUntiId: Any? = null,

	@field:SerializedName("cartItemId")
	val cartItemId: Int? = null,

	@field:SerializedName("status")
	val status: String? = null
) : Serializable
