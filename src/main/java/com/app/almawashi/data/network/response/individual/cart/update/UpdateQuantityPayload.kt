/*
 * Holds the cart count and subtotal returned after a quantity update; each stays null when absent.
 */
package com.app.almawashi.data.network.response.individual.cart.update

import com.google.gson.annotations.SerializedName

data class UpdateQuantityPayload(
	@SerializedName("cartCount")
	val cartCount: Int? = null,
	@SerializedName("subTotal")
	val subTotal: Double? = null
)
