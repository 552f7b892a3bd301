/*
 * Gson payload for a delivery account's identity and contact details, read from the JSON keys
 * named in each annotation; every field is nullable and defaults to null.
 */
package com.app.almawashi.data.network.response.delivery.account

import com.google.gson.annotations.SerializedName

data class DeliveryAccountPayload(
    @SerializedName("employeeFullName") val employeeFullName: String? = null,
    @SerializedName("id") val id: Int? = null,
    @SerializedName("username") val username: String? = null,
    @SerializedName("residenceCountryId") val residenceCountryId: Int? = null,
    @SerializedName("email") val email: String? = null,
)
