/*
 * Wraps the login payload in the shared BaseResponse envelope, so callers must null-check payload
 * before reading it.
 */
package com.app.almawashi.data.network.response.individual.login

import com.app.almawashi.data.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class LoginResponse(
    @SerializedName("payload")
    val payload: LoginPayload? = null,
) : BaseResponse()
