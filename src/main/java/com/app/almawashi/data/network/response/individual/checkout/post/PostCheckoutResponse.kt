/*
 * Gson-mapped response model that adds an optional JSON "payload" object to BaseResponse.
 */
package com.app.almawashi.data.network.response.individual.checkout.post

import com.app.almawashi.data.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * The payload stays null when the response has no "payload" key.
 */
data class PostCheckoutResponse(

    @SerializedName("payload")
    val payload: PostCheckoutPayload? = null

) : BaseResponse() {

}
