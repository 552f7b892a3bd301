/*
 * Gson-mapped complaint type entry pairing a numeric id with its complainName string.
 */
package com.app.almawashi.data.network.response.individual.contactuscomplain.complains

import com.google.gson.annotations.SerializedName

data class ComplainTypesItem(

	@field:SerializedName("complainName")
	val complainName: String? = null,

	@field:SerializedName("id")
	val id: Int? = null
)
