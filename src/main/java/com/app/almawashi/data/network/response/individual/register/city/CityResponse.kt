/*
 * Gson reads the "payload" array into PayloadItem entries; the list and each entry may be null.
 */
package com.app.almawashi.data.network.response.individual.register.city

import com.app.almawashi.data.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class CityResponse(
    @SerializedName("payload")
    val payload: List<PayloadItem?>? = null
) : BaseResponse()
