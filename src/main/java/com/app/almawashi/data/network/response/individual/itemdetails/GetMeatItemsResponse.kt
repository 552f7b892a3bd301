/*
 * Puts the meat item details payload inside the shared BaseResponse envelope; payload stays null
 * when the JSON leaves it out.
 */
package com.app.almawashi.data.network.response.individual.itemdetails

import com.app.almawashi.data.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class GetMeatItemsResponse(
    @SerializedName("payload") val payload: GetMeatItemsPayload? = null
) : BaseResponse()
