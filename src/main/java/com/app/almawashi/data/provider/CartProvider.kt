/*
 * Contract for adding one item to the cart with a success result, and for totaling cart prices.
 */
package com.app.almawashi.data.provider

import android.content.Context
import com.app.almawashi.data.model.cart.CartItem

interface CartProvider {
    fun addToCart(context: Context, row: CartItem): Boolean
    fun getCartTotalAmount(cartItems: List<CartItem>): Double
}
