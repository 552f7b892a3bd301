/*
 * Gson model that links meat and cutting-type ids and names with a price. It is Serializable, so
 * it can be passed as a whole.
 */
package com.app.almawashi.data.model.itemdetails

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Data-class equality compares all five fields, so entries differing only in price are unequal.
 */
data class CuttingTypesItem(

	@field:SerializedName("meat_Id")
	val meatId: Int? = null,

	@field:SerializedName("cuttingType_Id")
	val cuttingTypeId: Int? = null,

	@field:SerializedName("price")
	val price: Double? = null,

	@field:SerializedName("cuttingType_Name")
	val cuttingType_Name: String? = null,

	@field:SerializedName("meat_Name")
	val meat_Name: String? = null
):Serializable
