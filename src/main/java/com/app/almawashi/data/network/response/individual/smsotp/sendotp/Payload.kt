/*
 * Send-OTP payload: an integer smsStatus and a text smsOtpMessage, each null if its key is
 * missing.
 */
package com.app.almawashi.data.network.response.individual.smsotp.sendotp

import com.google.gson.annotations.SerializedName

data class Payload(
    @SerializedName("smsStatus")
    val smsStatus: Int? = null,
    @SerializedName("smsOtpMessage")
    val smsOtpMessage: String? = null
)
