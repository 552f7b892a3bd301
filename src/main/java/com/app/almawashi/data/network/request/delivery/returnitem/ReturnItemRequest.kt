/*
 * Body for returning an order item: the reason, the item's id and the quantity to return, which
 * may be fractional.
 */
package com.app.almawashi.data.network.request.delivery.returnitem

import com.google.gson.annotations.SerializedName

data class ReturnItemRequest(
    @SerializedName("reason")
    var reason: String? = null,
    @SerializedName("iOrderItemId")
    var iOrderItemId: Int? = null,
    @SerializedName("qtyToReturn")
    var qtyToReturn: Double? = null
)
