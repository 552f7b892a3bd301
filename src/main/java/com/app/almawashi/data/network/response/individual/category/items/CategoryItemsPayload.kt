/*
 * Holds one Gson-parsed category listing payload: a page count and its meat items, typed as cart
 * items.
 */
package com.app.almawashi.data.network.response.individual.category.items

import com.app.almawashi.data.model.cart.CartItem
import com.google.gson.annotations.SerializedName

data class CategoryItemsPayload(
    @SerializedName("pageCount")
    val pageCount: Int? = null,
    @SerializedName("meatItems")
    val categoryMeatItems: List<CartItem>? = null
)
