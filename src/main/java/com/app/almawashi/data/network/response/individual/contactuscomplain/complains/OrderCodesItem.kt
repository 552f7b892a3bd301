/*
 * Gson-mapped order code entry pairing a numeric id with its orderCode string.
 */
package com.app.almawashi.data.network.response.individual.contactuscomplain.complains

import com.google.gson.annotations.SerializedName

data class OrderCodesItem(

	@field:SerializedName("orderCode")
	val orderCode: String? = null,

	@field:SerializedName("id")
	val id: Int? = null
)
