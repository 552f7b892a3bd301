/*
 * Gson maps the reply's "payload" object onto RegisterPayload; a missing field leaves it null.
 */
package com.app.almawashi.data.network.response.individual.register

import com.app.almawashi.data.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class RegisterResponse(
    @SerializedName("payload")
    val payload: RegisterPayload? = null
) : BaseResponse()
