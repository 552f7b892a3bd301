/*
 * Holds the remove-item payload, a cart count and a fractional subtotal, each null when its key is
 * absent.
 */
package com.app.almawashi.data.network.response.individual.cart.remove

import com.google.gson.annotations.SerializedName

data class RemoveItemPayload(
    @SerializedName("cartCount") val cartCount: Int? = null,
    @SerializedName("subTotal") val subTotal: Double? = null
)
