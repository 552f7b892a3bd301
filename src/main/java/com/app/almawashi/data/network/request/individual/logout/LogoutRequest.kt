package com.app.almawashi.data.network.request.individual.logout

import com.google.gson.annotations.SerializedName

/**
 * A customer sends individualUserID with employee id 0; an employee the other way round.
 */
data class LogoutRequest(
    @SerializedName("individualUserID")
    val individualUserID: Int? = null,
    @SerializedName("userId")
    val userId: Int? = null,
    @SerializedName("fcmToken")
    val fcmToken: String? = null,
    @SerializedName("deviceName")
    val deviceName: String? = null,
    @SerializedName("devicesType")
    val deviceType: Int? = null
)
