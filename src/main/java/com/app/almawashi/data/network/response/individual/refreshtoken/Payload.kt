/*
 * Holds the token record Gson reads from a refresh-token response: access and refresh tokens,
 * their expiration strings, and audit and owner fields. Every property is nullable with a null
 * default, so missing keys stay null rather than failing.
 */
package com.app.almawashi.data.network.response.individual.refreshtoken

import com.google.gson.annotations.SerializedName

data class Payload(

	@SerializedName("refreshTokenExpiration")
	val refreshTokenExpiration: String? = null,

	@SerializedName("updateDate")
	val updateDate: String? = null,

	@SerializedName("updatedBy")
	val updatedBy: String? = null,

	@SerializedName("vendorId")
	val vendorId: Any? = null,

	@SerializedName("individualRegistration")
	val individualRegistration: Any? = null,

	@SerializedName("isActive")
	val isActive: Boolean? = null,

	@SerializedName("creationDate")
	val creationDate: String? = null,

	@SerializedName("userId")
	val userId: Any? = null,

	@SerializedName("deviceName")
	val deviceName: String? = null,

    @SerializedName("token")
	val token: String? = null,

	@SerializedName("tokenExpiration")
	val tokenExpiration: String? = null,

	@SerializedName("createdBy")
	val createdBy: String? = null,

	@SerializedName("vendor")
	val vendor: Any? = null,

	@SerializedName("id")
	val id: Int? = null,

	@SerializedName("individualRegistrationId")
	val individualRegistrationId: Int? = null,

	@SerializedName("user")
	val user: Any? = null,

	@SerializedName("refreshToken")
	val refreshToken: String? = null
)
