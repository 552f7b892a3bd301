/*
 * Carries the validate-cart payload: two numeric limits and two CartItem lists, each bound by
 * SerializedName to its JSON key. A key missing from the JSON leaves that field null.
 */
package com.app.almawashi.data.network.response.individual.cart.validate

import com.app.almawashi.data.model.cart.CartItem
import com.google.gson.annotations.SerializedName

data class ValidateCartPayload(
	@SerializedName("getMinOrderChargeAmt")
	val getMinOrderChargeAmt: Double? = null,
	@SerializedName("getMaxItemsInCart")
	val getMaxItemsInCart: Int? = null,
	@SerializedName("getMeatItems")
	val getMeatItems: List<CartItem>? = null,
	@SerializedName("getOtherCityItems")
	val getOtherCityItems: List<CartItem>? = null,
)
