/*
 * Holds one account record as Gson maps it from JSON, with each property bound to the JSON key
 * named in its SerializedName annotation. The annotation uses the field target so Gson sees it on
 * the backing Java field, where it reads and writes values by reflection. Keys that have no
 * matching property are ignored, and properties whose key is missing stay null.
 */
package com.app.almawashi.data.network.response.individual.register

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor; Gson
 * can call it, and any key absent from the JSON keeps its null default. The properties typed Any
 * or List of Any get Gson's generic shapes: JSON objects become maps, arrays become lists and
 * numbers become Double, so callers must cast them before use. The Int properties take JSON
 * numbers directly, and equality and copy cover all properties because this is a data class.
 */
data class RegisterPayload(

	@field:SerializedName("lastName")
	val lastName: String? = null,

	@field:SerializedName("updateDate")
	val updateDate: String? = null,

	@field:SerializedName("reviewRatingItems")
	val reviewRatingItems: List<Any?>? = null,

	@field:SerializedName("city")
	val city: Any? = null,

	@field:SerializedName("individualOrdersAuditTrailDelivredStepAssignToNavigation")
	val individualOrdersAuditTrailDelivredStepAssignToNavigation: List<Any?>? = null,

	@field:SerializedName("individualOrders")
	val individualOrders: List<Any?>? = null,

	@field:SerializedName("cityId")
	val cityId: Any? = null,

	@field:SerializedName("individualCartList")
	val individualCartList: List<Any?>? = null,

	@field:SerializedName("individualMobileDevices")
	val individualMobileDevices: List<Any?>? = null,

	@field:SerializedName("countryId")
	val countryId: Int? = null,

	@field:SerializedName("individualOrdersAuditTrailCancelledStepAssignToNavigation")
	val individualOrdersAuditTrailCancelledStepAssignToNavigation: List<Any?>? = null,

	@field:SerializedName("password")
	val password: String? = null,

	@field:SerializedName("individualOrdersAuditTrailReadyForDeliveryStepAssignToNavigation")
	val individualOrdersAuditTrailReadyForDeliveryStepAssignToNavigation: List<Any?>? = null,

	@field:SerializedName("individualOrdersAuditTrailOnPreprationStepAssignToNavigation")
	val individualOrdersAuditTrailOnPreprationStepAssignToNavigation: List<Any?>? = null,

	@field:SerializedName("contactNumber")
	val contactNumber: String? = null,

	@field:SerializedName("id")
	val id: Int? = null,

	@field:SerializedName("userLoginTransactions")
	val userLoginTransactions: List<Any?>? = null,

	@field:SerializedName("email")
	val email: String? = null,

	@field:SerializedName("individualPromo")
	val individualPromo: List<Any?>? = null,

	@field:SerializedName("updatedBy")
	val updatedBy: String? = null,

	@field:SerializedName("rewardedPoints")
	val rewardedPoints: Int? = null,

	@field:SerializedName("individualAddresses")
	val individualAddresses: List<Any?>? = null,

	@field:SerializedName("complainRequetsForIndividuals")
	val complainRequetsForIndividuals: List<Any?>? = null,

	@field:SerializedName("userName")
	val userName: String? = null,

	@field:SerializedName("creationDate")
	val creationDate: String? = null,

	@field:SerializedName("firstName")
	val firstName: String? = null,

	@field:SerializedName("createdBy")
	val createdBy: String? = null,

	@field:SerializedName("individualOrdersAuditTrailPartialDeliveryStepAssignToNavigation")
	val individualOrdersAuditTrailPartialDeliveryStepAssignToNavigation: List<Any?>? = null,

	@field:SerializedName("individualOrdersAuditTrailWaitingCallCenterRevAssignToNavigation")
	val individualOrdersAuditTrailWaitingCallCenterRevAssignToNavigation: List<Any?>? = null
)
