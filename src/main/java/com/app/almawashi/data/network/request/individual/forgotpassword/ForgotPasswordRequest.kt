/*
 * Body for a forgot-password request, where email and userName are both nullable and default to
 * null.
 */
package com.app.almawashi.data.network.request.individual.forgotpassword

import com.google.gson.annotations.SerializedName

data class ForgotPasswordRequest (
    @SerializedName("email")
    var email: String? = null,
    @SerializedName("userName")
    var userName: String? = null)
