package com.app.almawashi.data.network.request.individual.sendcomplain

import com.google.gson.annotations.SerializedName

/**
 * Complaint body: type, user, title, message and contact details, with optional order code and
 * vendor ids. Null ids are left out of the JSON under Gson's defaults.
 */
data class SendAComplainRequest(
    @SerializedName("complainTypeId")
    val complainTypeId: Int? = null,
    @SerializedName("userId")
    val userId: Int? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("contactNumber")
    val contactNumber: String? = null,
    @SerializedName("email")
    val email: String? = null,
    @SerializedName("orderCodeId")
    val orderCodeId: Int? = null,
    @SerializedName("vendorId")
    val vendorId: Int? = null
)
