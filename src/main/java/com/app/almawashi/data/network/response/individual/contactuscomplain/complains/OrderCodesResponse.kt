/*
 * Gson-mapped response whose "payload" key holds the OrderCodesItem list directly, with no wrapper
 * object, beside the BaseResponse fields.
 */
package com.app.almawashi.data.network.response.individual.contactuscomplain.complains

import com.app.almawashi.data.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class OrderCodesResponse(

	@field:SerializedName("payload")
	val payload: List<OrderCodesItem>? = null

): BaseResponse()
