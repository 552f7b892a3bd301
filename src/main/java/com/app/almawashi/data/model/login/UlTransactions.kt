/*
 * Holds one login transaction record read by Gson from JSON, carrying access and refresh tokens
 * with their expirations as raw strings plus audit fields.
 */
package com.app.almawashi.data.model.login

import com.google.gson.annotations.SerializedName

/**
 * Every parameter is nullable with a null default, so Kotlin emits a no-arg constructor for Gson
 * and absent keys stay null; fields typed Any? receive whatever Gson builds for untyped JSON, such
 * as a Double for a number or a map for an object.
 */
data class UlTransactions(
    @SerializedName("refreshTokenExpiration") val refreshTokenExpiration: String? = null,
    @SerializedName("updateDate") val updateDate: String? = null,
    @SerializedName("updatedBy") val updatedBy: String? = null,
    @SerializedName("individualRegistration") val individualRegistration: Any? = null,
    @SerializedName("isActive") val isActive: Boolean? = null,
    @SerializedName("creationDate") val creationDate: String? = null,
    @SerializedName("userId") val userId: Any? = null,
    @SerializedName("deviceName") val deviceName: String? = null,
    @SerializedName("token") val token: String? = null,
    @SerializedName("tokenExpiration") val tokenExpiration: String? = null,
    @SerializedName("createdBy") val createdBy: String? = null,
    @SerializedName("id") val id: Int? = null,
    @SerializedName("individualRegistrationId") val individualRegistrationId: Int? = null,
    @SerializedName("user") val user: Any? = null,
    @SerializedName("refreshToken") val refreshToken: String? = null
)
