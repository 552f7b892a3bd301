/*
 * Holds one individual user's account info, which is read from the payload key.
 */
package com.app.almawashi.data.network.response.individual.account

import com.app.almawashi.data.model.login.IndividualUserInfo
import com.app.almawashi.data.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * payload stays null when the key is absent from the JSON.
 */
data class AccountInfoResponse(
    @SerializedName("payload")
    val payload: IndividualUserInfo? = null
) : BaseResponse()
