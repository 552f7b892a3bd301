/*
 * Response model for a single order's delivery details, combining the BaseResponse fields with one
 * payload.
 */
package com.app.almawashi.data.network.response.delivery.orderdetails.individual

import com.app.almawashi.data.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * payload stays null when the JSON has no "payload" key.
 */
data class DeliveryOrderDetailsResponse(
    @SerializedName("payload")
    val payload: DeliveryOrderPayload? = null
) : BaseResponse()
