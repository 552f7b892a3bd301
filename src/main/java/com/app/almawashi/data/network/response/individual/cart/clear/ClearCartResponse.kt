/*
 * Maps the JSON key "recipeMeatItemsPayload" to payload; because it is typed Any, Gson yields
 * maps, lists, strings, Doubles or booleans.
 */
package com.app.almawashi.data.network.response.individual.cart.clear

import com.app.almawashi.data.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class ClearCartResponse(
    @SerializedName("recipeMeatItemsPayload") val payload: Any? = null
) : BaseResponse()
