/*
 * Sign-up body with name, password, mobile and an Int country code. emailId and emailAddress are
 * separate JSON keys, and Gson's defaults leave out whichever one stays null.
 */
package com.app.almawashi.data.network.request.individual.register

import com.google.gson.annotations.SerializedName

data class RegisterRequest(
    @SerializedName("emailId")
    val emailId: String? = null,
    @SerializedName("emailAddress")
    val emailAddress: String? = null,
    @SerializedName("password")
    val password: String? = null,
    @SerializedName("firstName")
    val firstName: String? = null,
    @SerializedName("lastName")
    val lastName: String? = null,
    @SerializedName("countryCode")
    val countryCode: Int? = null,
    @SerializedName("primaryMobile")
    val primaryMobile: String? = null
)
