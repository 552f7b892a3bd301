/*
 * Holds an individual's order rating as a JSON body, with keys set by SerializedName.
 */
package com.app.almawashi.data.network.request.individual.checkout

import com.google.gson.annotations.SerializedName

/**
 * The CreatedBy and CreationDate keys are capitalized, unlike the others.
 */
data class AddUserFeedbackRequest(
    @SerializedName("individualId") val individualId : Int ?= null,
    @SerializedName("orderId") val orderId : String ?= null,
    @SerializedName("rating") val rating : Int ?= null,
    @SerializedName("CreatedBy") val createdBy : String ?= null,
    @SerializedName("CreationDate") val creationDate : String ?= null
)
