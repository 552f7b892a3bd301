/*
 * Holds one employee account record as Gson reads it from JSON. Each property is bound by
 * @SerializedName to a JSON key, so renaming a Kotlin property keeps the mapping, but editing a
 * key string breaks it. Every property is nullable with a null default, so a key missing from the
 * JSON leaves that property null instead of failing. Role flags such as deliveryMan,
 * administrator, salesMan and callCenter are separate Booleans, so more than one can be true at
 * once.
 */
package com.app.almawashi.data.network.response.delivery.login

import com.google.gson.annotations.SerializedName

/**
 * Properties typed Any? or List<Any?> get whatever generic values Gson builds for them, such as
 * maps, lists, strings or doubles, so callers must check and cast them.
 */
data class EmployeeUserInfo(

	@field:SerializedName("residenceCountry")
	val residenceCountry: Any? = null,

	@field:SerializedName("lastLogin")
	val lastLogin: String? = null,

	@field:SerializedName("updateDate")
	val updateDate: String? = null,

	@field:SerializedName("nameArabic")
	val nameArabic: String? = null,

	@field:SerializedName("deliveryMan")
	val deliveryMan: Boolean? = null,

	@field:SerializedName("individualOrders")
	val individualOrders: List<Any?>? = null,

	@field:SerializedName("logistics")
	val logistics: Boolean? = null,

	@field:SerializedName("residenceCountryId")
	val residenceCountryId: Int? = null,

	@field:SerializedName("password")
	val password: String? = null,

	@field:SerializedName("administrator")
	val administrator: Boolean? = null,

	@field:SerializedName("productionLine")
	val productionLine: Boolean? = null,

	@field:SerializedName("nameEnglish")
	val nameEnglish: String? = null,

	@field:SerializedName("salesManager")
	val salesManager: Boolean? = null,

	@field:SerializedName("id")
	val id: Int? = null,

	@field:SerializedName("userLoginTransactions")
	val userLoginTransactions: List<UserLoginTransactionsItem?>? = null,

	@field:SerializedName("salesMan")
	val salesMan: Boolean? = null,

	@field:SerializedName("productionLineId")
	val productionLineId: Any? = null,

	@field:SerializedName("email")
	val email: String? = null,

	@field:SerializedName("callCenter")
	val callCenter: Boolean? = null,

	@field:SerializedName("individualUserDevices")
	val individualUserDevices: List<Any?>? = null,

	@field:SerializedName("updatedBy")
	val updatedBy: String? = null,

	@field:SerializedName("productionLineNavigation")
	val productionLineNavigation: Any? = null,

	@field:SerializedName("userName")
	val userName: String? = null,

	@field:SerializedName("creationDate")
	val creationDate: String? = null,

	@field:SerializedName("createdBy")
	val createdBy: String? = null
)
