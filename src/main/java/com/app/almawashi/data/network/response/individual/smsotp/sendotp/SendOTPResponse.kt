/*
 * Wraps the send-OTP reply; "payload" maps to the sendotp Payload and is null if absent.
 */
package com.app.almawashi.data.network.response.individual.smsotp.sendotp

import com.app.almawashi.data.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class SendOTPResponse(
    @SerializedName("payload")
    val payload: Payload? = null
) : BaseResponse()
