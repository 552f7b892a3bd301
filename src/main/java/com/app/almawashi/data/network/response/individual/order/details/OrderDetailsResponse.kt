/*
 * Wraps one order's details payload in BaseResponse; a missing payload key leaves payload null for
 * callers to check.
 */
package com.app.almawashi.data.network.response.individual.order.details

import com.app.almawashi.data.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class OrderDetailsResponse(
    @SerializedName("payload")
    val payload: OrderDetailsPayload? = null,
) : BaseResponse()
