/*
 * Wraps a mutable list of cart items that starts empty rather than null.
 */
package com.app.almawashi.data.model.dashboard.cart

import com.app.almawashi.data.model.cart.CartItem

class CartItemsContainer {
    var cartItems : MutableList<CartItem> = ArrayList()
}
