/*
 * Response whose payload is the list of dine-in restaurants, null when absent, alongside
 * BaseResponse's fields.
 */
package com.app.almawashi.data.network.response.individual

import com.app.almawashi.data.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class DineInRestaurantListResponse(
    @SerializedName("payload")
    val payload: List<DineInRestaurantListPayloadItem>? = null
) : BaseResponse()
