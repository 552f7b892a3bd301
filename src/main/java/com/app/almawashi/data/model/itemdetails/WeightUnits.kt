/*
 * Describes a weight unit as Gson builds it from JSON, including audit fields and lists of related
 * transactions and meat items.
 */
package com.app.almawashi.data.model.itemdetails

import com.google.gson.annotations.SerializedName

/**
 * The JSON key meatName, not englishName, fills englishName, so renaming the property leaves
 * parsing unchanged. Both lists hold untyped elements, which Gson turns into maps for JSON
 * objects, and every field stays null when its key is absent.
 */
data class WeightUnits(

	@field:SerializedName("arabicName")
	val arabicName: String? = null,

	@field:SerializedName("meatName")
	val englishName: String? = null,

	@field:SerializedName("updateDate")
	val updateDate: String? = null,

	@field:SerializedName("updatedBy")
	val updatedBy: String? = null,

	@field:SerializedName("individualsItemsTransactions")
	val individualsItemsTransactions: List<Any?>? = null,

	@field:SerializedName("createdBy")
	val createdBy: String? = null,

	@field:SerializedName("individualsMeatItems")
	val individualsMeatItems: List<Any?>? = null,

	@field:SerializedName("id")
	val id: Int? = null,

	@field:SerializedName("creationDate")
	val creationDate: String? = null,

	@field:SerializedName("weightUnit_Name")
	val weightUnit_Name: String? = null
)
