package com.app.almawashi.data.network.request.individual.login

import com.google.gson.annotations.SerializedName

/**
 * Customers log in by e-mail (uType 0), delivery and logistics staff by user name (uType 2).
 */
data class LoginRequest(
    @SerializedName("email")
    var email: String? = null,
    @SerializedName("username")
    var username: String? = null,
    @SerializedName("password")
    var password: String? = null,
    @SerializedName("uType")
    var uType: Int? = null,
    @SerializedName("deviceName")
    var deviceName: String? = null,
    @SerializedName("guestLogin")
    var guestLogin: Int? = null
)
