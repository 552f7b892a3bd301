/*
 * One item-code entry read by Gson: a string code, its name and a numeric id, each of which may be
 * null.
 */
package com.app.almawashi.data.network.response.individual.filter.itemcode

import com.google.gson.annotations.SerializedName

data class PayloadItemCode(

	@field:SerializedName("code")
	val code: String? = null,

	@field:SerializedName("itemCode_Name")
	val itemCodeName: String? = null,

	@field:SerializedName("id")
	val id: Int? = null
)
