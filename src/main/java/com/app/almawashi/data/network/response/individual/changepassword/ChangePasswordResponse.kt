/*
 * Models the change-password reply as BaseResponse plus an optional payload, read as a plain
 * string.
 */
package com.app.almawashi.data.network.response.individual.changepassword

import com.app.almawashi.data.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class ChangePasswordResponse(
    @SerializedName("payload") val payload: String? = null,
) : BaseResponse()
