/*
 * Describes a paged, filterable query for customer reviews of a meat item.
 */
package com.app.almawashi.data.network.request.individual.customerreviews

import com.google.gson.annotations.SerializedName

/**
 * pageName defaults to 1 and pageSize to 0; the other fields stay null until set.
 */
data class CustomerReviewsRequest(
    @SerializedName("pageName") val pageName: Int? = 1,
    @SerializedName("pageNumber") val pageNumber: Int? = null,
    @SerializedName("pageSize") val pageSize: Int? = 0,
    @SerializedName("meatID") val meatID: Int? = null,
    @SerializedName("starNumber") val starNumber: Int? = null,
    @SerializedName("sortBy") val sortBy: Int? = null
)
