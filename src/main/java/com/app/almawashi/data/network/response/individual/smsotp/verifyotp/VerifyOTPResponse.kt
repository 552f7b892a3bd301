/*
 * Wraps the verify-OTP reply; "payload" binds to the verifyotp Payload, not the sendotp class of
 * the same name.
 */
package com.app.almawashi.data.network.response.individual.smsotp.verifyotp

import com.app.almawashi.data.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class VerifyOTPResponse(
    @SerializedName("payload")
    val payload: Payload? = null
) : BaseResponse()
