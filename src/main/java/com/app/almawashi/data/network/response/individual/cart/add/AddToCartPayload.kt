/*
 * Holds the add-to-cart payload; each field is null when its JSON key is absent.
 */
package com.app.almawashi.data.network.response.individual.cart.add

import com.google.gson.annotations.SerializedName

data class AddToCartPayload(
    @SerializedName("meatFlagStatus") val meatFlagStatus: Int? = null,
    @SerializedName("cartCount") val cartCount: Int? = null
)
