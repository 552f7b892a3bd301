/*
 * Gson-mapped response adding a nullable ComplainTypesPayload object, not a bare list, to the
 * BaseResponse fields.
 */
package com.app.almawashi.data.network.response.individual.contactuscomplain.complains

import com.app.almawashi.data.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class ComplainTypesResponse(

	@field:SerializedName("payload")
	val payload: ComplainTypesPayload? = null

): BaseResponse()
