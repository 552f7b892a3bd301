/*
 * Gson model for one cut type. Every property is nullable and defaults to null, so a JSON key that
 * is missing or null leaves that property null.
 */
package com.app.almawashi.data.model.itemdetails

import com.google.gson.annotations.SerializedName

data class CutTypes(

	@field:SerializedName("cutType_Name")
	val cutType_Name: String? = null,

	@field:SerializedName("updateDate")
	val updateDate: String? = null,

	@field:SerializedName("updatedBy")
	val updatedBy: String? = null,

	@field:SerializedName("createdBy")
	val createdBy: String? = null,

	@field:SerializedName("animalMeatTypeId")
	val animalMeatTypeId: Int? = null,

	@field:SerializedName("individualsMeatItems")
	val individualsMeatItems: List<Any?>? = null,

	@field:SerializedName("animalMeatType")
	val animalMeatType: Any? = null,

	@field:SerializedName("id")
	val id: Int? = null,

	@field:SerializedName("mobilePhotoAttachPath")
	val mobilePhotoAttachPath: String? = null,

	@field:SerializedName("creationDate")
	val creationDate: String? = null,

	@field:SerializedName("mobilePhotoMimeType")
	val mobilePhotoMimeType: String? = null
)
