/*
 * Gson decodes vendor meat items as CartItem entries; the list itself and each element may be
 * null.
 */
package com.app.almawashi.data.network.response.individual.vendors.items

import com.app.almawashi.data.model.cart.CartItem
import com.google.gson.annotations.SerializedName

data class VendorItemsPayload(

    @field:SerializedName("pageCount")
    val pageCount: Int? = null,

    @field:SerializedName("vendorMeatItems")
    val vendorMeatItems: List<CartItem?>? = null,
)
