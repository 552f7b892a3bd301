/*
 * Callbacks for reporting cart quantity changes, item removals and total updates; all but the
 * total update take an item position.
 */
package com.app.almawashi.ui.individual.dashboard.cart

import com.app.almawashi.data.model.cart.CartItem

interface UpdateCartCallback {
    fun updateQuantity(position: Int, isQuantityChanged:Boolean)
    fun onRemoveItem(position: Int, cartItem: CartItem)
    fun onUpdateQuantity(position: Int)
    fun onUpdateTotal()
}
