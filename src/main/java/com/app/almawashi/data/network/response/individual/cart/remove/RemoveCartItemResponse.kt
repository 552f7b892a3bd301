/*
 * Wraps the remove-item reply, with RemoveItemPayload nested under "payload", which is null when
 * that key is missing.
 */
package com.app.almawashi.data.network.response.individual.cart.remove

import com.app.almawashi.data.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class RemoveCartItemResponse(
    @SerializedName("payload") val payload: RemoveItemPayload? = null
) : BaseResponse()
