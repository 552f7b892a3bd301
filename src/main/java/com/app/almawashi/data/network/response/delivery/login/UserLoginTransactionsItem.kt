/*
 * Holds one login transaction record parsed by Gson, where each @field:SerializedName ties a JSON
 * key to its backing field.
 */
package com.app.almawashi.data.network.response.delivery.login

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a null default, so Kotlin also emits a no-arg constructor and any key
 * missing from the JSON stays null. Properties typed Any? take whatever Gson builds for that
 * value, such as a String, a Double, a List or a map. Dates and tokens stay raw strings.
 */
data class UserLoginTransactionsItem(

	@field:SerializedName("refreshTokenExpiration")
	val refreshTokenExpiration: String? = null,

	@field:SerializedName("updateDate")
	val updateDate: String? = null,

	@field:SerializedName("updatedBy")
	val updatedBy: String? = null,

	@field:SerializedName("vendorId")
	val vendorId: Any? = null,

	@field:SerializedName("individualRegistration")
	val individualRegistration: Any? = null,

	@field:SerializedName("isActive")
	val isActive: Boolean? = null,

	@field:SerializedName("creationDate")
	val creationDate: String? = null,

	@field:SerializedName("userId")
	val userId: Int? = null,

	@field:SerializedName("deviceName")
	val deviceName: String? = null,

	@field:SerializedName("token")
	val token: String? = null,

	@field:SerializedName("tokenExpiration")
	val tokenExpiration: String? = null,

	@field:SerializedName("createdBy")
	val createdBy: String? = null,

	@field:SerializedName("vendor")
	val vendor: Any? = null,

	@field:SerializedName("id")
	val id: Int? = null,

	@field:SerializedName("individualRegistrationId")
	val individualRegistrationId: Any? = null,

	@field:SerializedName("user")
	val user: Any? = null,

	@field:SerializedName("refreshToken")
	val refreshToken: String? = null
)
