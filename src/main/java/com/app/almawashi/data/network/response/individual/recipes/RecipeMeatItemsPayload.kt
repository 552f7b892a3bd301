/*
 * Carries recipe meat items, read as CartItem entries, with a page count; each stays null when its
 * key is missing.
 */
package com.app.almawashi.data.network.response.individual.recipes

import com.app.almawashi.data.model.cart.CartItem
import com.google.gson.annotations.SerializedName

data class RecipeMeatItemsPayload(

    @SerializedName("pageCount")
    val pageCount: Int?  = null,

    @SerializedName("recipeMeatItems")
    val recipeMeatItems: List<CartItem>? = null
)
