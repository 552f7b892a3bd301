/*
 * One cut-type entry read from JSON by Gson, holding its id, name, active flag, the animal meat
 * type id it carries, and a mobile photo path with its MIME type.
 */
package com.app.almawashi.data.network.response.individual.filter.cuttype

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so a key missing from the JSON leaves that property null.
 */
data class PayloadCutTypeItem(

	@field:SerializedName("animal_Meat_Type_Id")
	val animalMeatTypeId: Int? = null,

	@field:SerializedName("id")
	val id: Int? = null,

	@field:SerializedName("isActive")
	val isActive: Boolean? = null,

	@field:SerializedName("cutType_Name")
	val cutTypeName: String? = null,

	@field:SerializedName("mobilePhotoAttachPath")
	val mobilePhotoAttachPath: String? = null,

	@field:SerializedName("mobilePhotoMimeType")
	val mobilePhotoMimeType: String? = null,

)
