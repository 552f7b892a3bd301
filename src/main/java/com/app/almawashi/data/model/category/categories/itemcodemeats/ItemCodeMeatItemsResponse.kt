/*
 * Gson fills this response model: a nullable payload added to whatever BaseResponse holds.
 */
package com.app.almawashi.data.model.category.categories.itemcodemeats

import com.app.almawashi.data.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class ItemCodeMeatItemsResponse(
    @SerializedName("payload")
    val payload: ItemCodeMeatsPayload? = null,
) : BaseResponse()
