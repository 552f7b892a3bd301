/*
 * Gson model of the dashboard items response: one payload object added to BaseResponse's fields.
 */
package com.app.almawashi.data.network.response.individual.dashboard.itemslist

import com.app.almawashi.data.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class DashboardResponse(
    @SerializedName("payload")
    val payload: Payload? = null
) : BaseResponse()
