/*
 * Carries one vendor's record as Gson maps it from JSON, keyed by the underscored names given in
 * SerializedName.
 */
package com.app.almawashi.data.model.itemdetails

import com.google.gson.annotations.SerializedName

/**
 * Fields typed Any? take whatever JSON type arrives: Gson gives numbers as Double, objects as maps
 * and arrays as lists, so callers must check the type before use. Only id, vendor_Name and
 * countryId have concrete types.
 */
data class VendorList(

	@field:SerializedName("english_Description")
	val englishDescription: Any? = null,

	@field:SerializedName("arabic_Name")
	val arabicName: Any? = null,

	@field:SerializedName("arabic_Description")
	val arabicDescription: Any? = null,

	@field:SerializedName("logo_Attach_Path")
	val logoAttachPath: Any? = null,

	@field:SerializedName("is_Almawshi_Vendor")
	val isAlmawshiVendor: Any? = null,

	@field:SerializedName("id")
	val id: Int? = null,

	@field:SerializedName("vendor_Name")
	val vendor_Name: String? = null,

	@field:SerializedName("country_Id")
	val countryId: Int? = null,

	@field:SerializedName("main_Mobile")
	val mainMobile: Any? = null
)
