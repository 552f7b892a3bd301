/*
 * Holds one written review, with its star count and comment, as a JSON body.
 */
package com.app.almawashi.data.network.request.individual.customerreviews

import com.google.gson.annotations.SerializedName

/**
 * Properties are var and can be set after construction; individualRegistrationId starts at 1 and
 * vendorId at 0.
 */
data class WriteReviewsRequest(
    @SerializedName("individualRegistrationId") var individualRegistrationId: Int? = 1,
    @SerializedName("individualMeatItemId") var individualMeatItemId: Int? = null,
    @SerializedName("vendorId") var vendorId: Int? = 0,
    @SerializedName("starsNumbers") var starsNumbers: Int? = null,
    @SerializedName("comment") var comment: String? = null,
    @SerializedName("createdBy") var createdBy: String? = null
)
