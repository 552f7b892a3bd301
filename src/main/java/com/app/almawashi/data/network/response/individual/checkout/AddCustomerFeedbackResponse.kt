/*
 * Models the feedback reply as BaseResponse plus a payload typed Any, so Gson keeps any JSON
 * shape.
 */
package com.app.almawashi.data.network.response.individual.checkout

import com.app.almawashi.data.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class AddCustomerFeedbackResponse(
    @SerializedName("payload") val payload: Any? = null,
) : BaseResponse()
