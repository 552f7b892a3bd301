/*
 * Carries cart items plus the user's identity for a save request.
 */
package com.app.almawashi.data.network.request.individual.cart

import com.app.almawashi.data.model.cart.CartItem

/**
 * Being a data class, equality compares field values.
 */
data class SaveCartItemsRequest(
    var userLoginId: Int? = null,
    var cartItems: List<CartItem>? = null,
    var username: String? = null,
    val meatItemId: Int = 0,
    val cartItemId: Int = 0,
    val quantity: Int = 0,
)
