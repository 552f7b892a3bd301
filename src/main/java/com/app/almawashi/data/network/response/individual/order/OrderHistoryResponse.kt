/*
 * Wraps the order history list in BaseResponse; payload is null rather than empty when the JSON
 * omits it.
 */
package com.app.almawashi.data.network.response.individual.order

import com.app.almawashi.data.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class OrderHistoryResponse(
    @SerializedName("payload")
    val payload: List<PayloadItem>? = null,
) : BaseResponse()
