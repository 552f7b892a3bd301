/*
 * Reads the cart from "payload"; the list and each of its entries may be null, so callers must
 * check both.
 */
package com.app.almawashi.data.network.response.individual.cart

import com.app.almawashi.data.model.cart.CartItem
import com.app.almawashi.data.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class UserCartItemsResponse(
    @SerializedName("payload") val payload: List<CartItem?>? = null
) : BaseResponse()
