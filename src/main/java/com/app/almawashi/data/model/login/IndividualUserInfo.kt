/*
 * Holds one individual user's record as Gson reads it from JSON, mapping each key named in
 * @SerializedName onto a property of the same name. Every property is nullable, so a key missing
 * from the JSON, or sent as null, leaves that property null rather than failing the parse.
 */
package com.app.almawashi.data.model.login

import com.google.gson.annotations.SerializedName

/**
 * Because every constructor parameter has a default, Kotlin also emits a no-argument constructor,
 * which Gson can use so that absent keys keep their null defaults. The List<Any> fields have no
 * element type, so Gson fills them with its generic values (maps for objects, Double for numbers,
 * String), and callers must cast them. Only userLoginTransactions is parsed into a typed item
 * class. The date fields stay raw strings with no format check. As a data class, equals and
 * hashCode compare all fields, including the nested lists.
 */
data class IndividualUserInfo(
    @SerializedName("lastName") val lastName: String? = null,
    @SerializedName("updateDate") val updateDate: String? = null,
    @SerializedName("reviewRatingItems") val reviewRatingItems: List<Any>? = null,
    @SerializedName("individualOrdersAuditTrailDelivredStepAssignToNavigation") val individualOrdersAuditTrailDelivredStepAssignToNavigation: List<Any>? = null,
    @SerializedName("individualOrders") val individualOrders: List<Any>? = null,
    @SerializedName("individualCartList") val individualCartList: List<Any>? = null,
    @SerializedName("individualMobileDevices") val individualMobileDevices: List<Any>? = null,
    @SerializedName("countryId") val countryId: Int? = null,
    @SerializedName("individualOrdersAuditTrailCancelledStepAssignToNavigation") val individualOrdersAuditTrailCancelledStepAssignToNavigation: List<Any>? = null,
    @SerializedName("password") val password: String? = null,
    @SerializedName("individualOrdersAuditTrailReadyForDeliveryStepAssignToNavigation") val individualOrdersAuditTrailReadyForDeliveryStepAssignToNavigation: List<Any>? = null,
    @SerializedName("individualOrdersAuditTrailOnPreprationStepAssignToNavigation") val individualOrdersAuditTrailOnPreprationStepAssignToNavigation: List<Any>? = null,
    @SerializedName("contactNumber") val contactNumber: String? = null,
    @SerializedName("id") val id: Int? = null,
    @SerializedName("userLoginTransactions") val userLoginTransactions: List<UserLoginTransactionsItem>? = null,
    @SerializedName("email") val email: String? = null,
    @SerializedName("individualPromo") val individualPromo: List<Any>? = null,
    @SerializedName("updatedBy") val updatedBy: String? = null,
    @SerializedName("rewardedPoints") val rewardedPoints: Int? = null,
    @SerializedName("individualAddresses") val individualAddresses: List<Any>? = null,
    @SerializedName("complainRequetsForIndividuals") val complainRequetsForIndividuals: List<Any>? = null,
    @SerializedName("userName") val userName: String? = null,
    @SerializedName("creationDate") val creationDate: String? = null,
    @SerializedName("firstName") val firstName: String? = null,
    @SerializedName("createdBy") val createdBy: String? = null,
    @SerializedName("individualOrdersAuditTrailPartialDeliveryStepAssignToNavigation") val individualOrdersAuditTrailPartialDeliveryStepAssignToNavigation: List<Any>? = null,
    @SerializedName("individualOrdersAuditTrailWaitingCallCenterRevAssignToNavigation") val individualOrdersAuditTrailWaitingCallCenterRevAssignToNavigation: List<Any>? = null,
    @SerializedName("cityId") val cityId: Int? = null
)
