/*
 * Gson-parsed reply that adds a "payload" list of cut-type items to BaseResponse; both the list
 * and its entries may be null.
 */
package com.app.almawashi.data.network.response.individual.filter.cuttype

import com.app.almawashi.data.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class FilterCutTypeResponse(

	@field:SerializedName("payload")
	val payload: List<PayloadCutTypeItem?>? = null
) : BaseResponse()
