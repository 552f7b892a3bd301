/*
 * Page count plus a list of CartItem entries; Gson leaves either null when the JSON omits it.
 */
package com.app.almawashi.data.model.category.categories.itemcodemeats

import com.app.almawashi.data.model.cart.CartItem
import com.google.gson.annotations.SerializedName

data class ItemCodeMeatsPayload (
    @SerializedName("pageCount")
    val pageCount: Int? = null,

    @SerializedName("categoryLists")
    val categoryLists: List<CartItem>? = null,


)
