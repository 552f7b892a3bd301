/*
 * Gson model of a delivery employee. Every field is nullable and defaults to null, so a missing
 * JSON key leaves null, and @Keep preserves the class under shrinking.
 */
package com.app.almawashi.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DeliveryMan(

	@field:SerializedName("employeeFullName")
	val employeeFullName: String? = null,

	@field:SerializedName("id")
	val id: Int? = null,

	@field:SerializedName("residenceCountryId")
	val residenceCountryId: Int? = null,

	@field:SerializedName("email")
	val email: String? = null,

	@field:SerializedName("username")
	val username: String? = null
)
