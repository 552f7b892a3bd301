/*
 * Gson-mapped payload holding the cart items returned under the JSON key "getMeatItems".
 */
package com.app.almawashi.data.network.response.individual.checkout.updatevendorcity

import com.app.almawashi.data.model.cart.CartItem
import com.google.gson.annotations.SerializedName

data class Payload(
    @SerializedName("getMeatItems")
    val getMeatItems: List<CartItem>? = null
)
