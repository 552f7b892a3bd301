/*
 * Sends the current access token together with the refresh token; neither may be null.
 */
package com.app.almawashi.data.network.request.individual.refreshtoken

import com.google.gson.annotations.SerializedName

data class RefreshTokenRequest(
    @SerializedName("token")
    val token: String,
    @SerializedName("refreshToken")
    val refreshToken: String
)
