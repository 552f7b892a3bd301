/*
 * Reads the save-cart reply's "payload" as one nullable integer, which is null when the key is
 * absent.
 */
package com.app.almawashi.data.network.response.individual.cart

import com.app.almawashi.data.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class SaveCartItemsResponse(
    @SerializedName("payload") val payload: Int? = null
) : BaseResponse()
