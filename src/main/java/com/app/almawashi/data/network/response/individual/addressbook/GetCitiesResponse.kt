/*
 * Response that lists City models under payload.
 */
package com.app.almawashi.data.network.response.individual.addressbook

import com.app.almawashi.data.model.addressbook.City
import com.app.almawashi.data.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * payload is null when the server omits the key, so callers must handle null.
 */
data class GetCitiesResponse(
    @SerializedName("payload")
    val payload: List<City>? = null
) : BaseResponse()
