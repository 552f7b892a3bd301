/*
 * Body that pairs a mobile number with the OTP code entered for it, plus an id.
 */
package com.app.almawashi.data.network.request.individual.register

import com.google.gson.annotations.SerializedName

data class VerifyOTPRequest(
    @SerializedName("mobileNumber")
    var mobileNumber: String? = null,
    @SerializedName("otpCode")
    var otpCode: String? = null,
    @SerializedName("id")
    var id: Int? = null
)
