/*
 * Holds the account record returned by the guest registration call, as Gson fills it from the JSON
 * "payload" object. Every property is nullable and defaults to null, so a key missing from the
 * JSON leaves its property null instead of failing, and callers must null-check before use. Lists
 * and fields typed Any come back as Gson's generic values, such as maps for objects and Double for
 * numbers, so reading them needs casts.
 */
package com.app.almawashi.data.network.response.individual.guestcheckout

import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName fixes the JSON key, so a Kotlin property can be renamed without breaking
 * parsing, but the annotation string must keep the server's exact spelling.
 */
data class GuestRegisterPayload(

	@SerializedName("lastName")
	val lastName: String? = null,

	@SerializedName("updateDate")
	val updateDate: Any? = null,

	@SerializedName("reviewRatingItems")
	val reviewRatingItems: List<Any?>? = null,

	@SerializedName("individualOrders")
	val individualOrders: List<Any?>? = null,

	@SerializedName("cityId")
	val cityId: Any? = null,

	@SerializedName("individualCartList")
	val individualCartList: List<Any?>? = null,

	@SerializedName("individualMobileDevices")
	val individualMobileDevices: List<Any?>? = null,

	@SerializedName("countryId")
	val countryId: Int? = null,

	@SerializedName("password")
	val password: String? = null,

	@SerializedName("contactNumber")
	val contactNumber: String? = null,

	@SerializedName("forgotPasswordGuid")
	val forgotPasswordGuid: Any? = null,

	@SerializedName("id")
	val id: Int? = null,

	@SerializedName("userLoginTransactions")
	val userLoginTransactions: List<Any?>? = null,

	@SerializedName("email")
	val email: String? = null,

	@SerializedName("individualPromo")
	val individualPromo: List<Any?>? = null,

	@SerializedName("individualUserDevices")
	val individualUserDevices: List<Any?>? = null,

	@SerializedName("updatedBy")
	val updatedBy: Any? = null,

	@SerializedName("rewardedPoints")
	val rewardedPoints: Int? = null,

	@SerializedName("individualAddresses")
	val individualAddresses: List<Any?>? = null,

	@SerializedName("individualUserHappinessMeter")
	val individualUserHappinessMeter: List<Any?>? = null,

	@SerializedName("complainRequetsForIndividuals")
	val complainRequetsForIndividuals: List<Any?>? = null,

	@SerializedName("notificationInStockItems")
	val notificationInStockItems: List<Any?>? = null,

	@SerializedName("userName")
	val userName: String? = null,

	@SerializedName("creationDate")
	val creationDate: String? = null,

	@SerializedName("firstName")
	val firstName: String? = null,

	@SerializedName("createdBy")
	val createdBy: String? = null
)
