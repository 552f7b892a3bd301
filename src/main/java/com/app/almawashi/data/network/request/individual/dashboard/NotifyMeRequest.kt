/*
 * Body for a notify-me request, serialized by Gson, where the meatId property is written under the
 * JSON key individualMeatItemId.
 */
package com.app.almawashi.data.network.request.individual.dashboard

import com.google.gson.annotations.SerializedName

data class NotifyMeRequest(
    @SerializedName("individualId")
    var individualId: Int? = null,
    @SerializedName("individualMeatItemId")
    var meatId: Int? = null
)
