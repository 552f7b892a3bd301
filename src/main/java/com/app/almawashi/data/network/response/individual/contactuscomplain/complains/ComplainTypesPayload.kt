/*
 * Gson-mapped wrapper holding the complaint type list under the key "complainTypes".
 */
package com.app.almawashi.data.network.response.individual.contactuscomplain.complains

import com.google.gson.annotations.SerializedName

data class ComplainTypesPayload(

	@field:SerializedName("complainTypes")
	val complainTypes: List<ComplainTypesItem>? = null
)
