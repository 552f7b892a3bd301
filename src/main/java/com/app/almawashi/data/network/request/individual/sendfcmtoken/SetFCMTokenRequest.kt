/*
 * Carries a device's push-notification token and identifying fields as a Gson-serialized body,
 * with every field optional and null by default.
 */
package com.app.almawashi.data.network.request.individual.sendfcmtoken

import com.google.gson.annotations.SerializedName

data class SetFCMTokenRequest(
    @SerializedName("devicesType")
    var deviceType: Int?=null,
    @SerializedName("individualUserID")
    var individualUserID: Int? = null,
    @SerializedName("userId")
    var userId: Int? = null,
    @SerializedName("Country_Id")
    var countryId: Int? = null,
    @SerializedName("fcmToken")
    var fcmToken: String? = null,
    @SerializedName("deviceName")
    var deviceName: String? = null,
    @SerializedName("subscriberId")
    var subscriberId: String? = null,
)
