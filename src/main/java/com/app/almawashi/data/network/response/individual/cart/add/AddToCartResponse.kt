/*
 * Wraps the add-to-cart reply, with AddToCartPayload nested under "payload", which is null when
 * that key is missing.
 */
package com.app.almawashi.data.network.response.individual.cart.add

import com.app.almawashi.data.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class AddToCartResponse(
    @SerializedName("payload") val payload: AddToCartPayload? = null
) : BaseResponse()
