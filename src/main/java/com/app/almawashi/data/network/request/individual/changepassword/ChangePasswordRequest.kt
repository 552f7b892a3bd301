/*
 * Carries a password change request for one user.
 */
package com.app.almawashi.data.network.request.individual.changepassword

import com.google.gson.annotations.SerializedName

data class ChangePasswordRequest(
    @SerializedName("UserId")
    var userId: Int? = null,
    @SerializedName("OldPassword")
    var oldPassword: String? = null,
    @SerializedName("NewPassword")
    var newPassword: String? = null,
    @SerializedName("uType")
    var uType: Int? = null
)
