/*
 * Gson maps the "payload" JSON object onto PartnersPayload, alongside whatever BaseResponse itself
 * declares.
 */
package com.app.almawashi.data.network.response.individual.partners

import com.app.almawashi.data.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class GetAlmawashiPartnersResponse(
    @SerializedName("payload")
    val payload: PartnersPayload? = null
): BaseResponse()
