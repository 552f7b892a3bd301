/*
 * Gson payload carrying the isReviewEnabled flag, which may be null.
 */
package com.app.almawashi.data.network.response

import com.google.gson.annotations.SerializedName

data class SystemPropertiesPayload(
    @SerializedName("isReviewEnabled") val isReviewEnabled: Boolean? = null,
)
