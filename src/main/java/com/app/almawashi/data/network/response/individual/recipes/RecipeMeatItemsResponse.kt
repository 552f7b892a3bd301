/*
 * Wraps RecipeMeatItemsPayload under the JSON key "payload"; because the property name differs,
 * SerializedName alone ties them together.
 */
package com.app.almawashi.data.network.response.individual.recipes

import com.app.almawashi.data.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class RecipeMeatItemsResponse(
    @SerializedName("payload")
    val recipeMeatItemsPayload: RecipeMeatItemsPayload? = null
): BaseResponse()
