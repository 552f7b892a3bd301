/*
 * Gson-parsed reply that adds a "payload" list of item-code entries to BaseResponse; list and
 * entries are nullable.
 */
package com.app.almawashi.data.network.response.individual.filter.itemcode

import com.app.almawashi.data.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class FilterItemCodeResponse(

	@field:SerializedName("payload")
	val payload: List<PayloadItemCode?>? = null
) : BaseResponse()
