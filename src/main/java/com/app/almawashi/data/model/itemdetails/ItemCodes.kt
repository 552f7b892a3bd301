/*
 * Gson model for an item code. arabicName is typed Any, so it keeps whatever JSON value arrives,
 * or null.
 */
package com.app.almawashi.data.model.itemdetails

import com.google.gson.annotations.SerializedName

data class ItemCodes(

	@field:SerializedName("code")
	val code: String? = null,

	@field:SerializedName("arabic_Name")
	val arabicName: Any? = null,

	@field:SerializedName("id")
	val id: Int? = null,

	@field:SerializedName("itemCode_Name")
	val itemCode_Name: String? = null
)
