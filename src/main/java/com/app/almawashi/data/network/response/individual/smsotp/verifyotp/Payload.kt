/*
 * Verify-OTP payload: otpIsValid is an Int rather than a Boolean, and otpMessage is text.
 */
package com.app.almawashi.data.network.response.individual.smsotp.verifyotp

import com.google.gson.annotations.SerializedName

data class Payload(
    @SerializedName("otpIsValid")
    val otpIsValid: Int? = null,
    @SerializedName("otpMessage")
    val otpMessage: String? = null
)
