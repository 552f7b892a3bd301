/*
 * Gson maps this corporate delivery order response, grouping order details, address and the
 * "checkoutItems" array, exposed as orderItems; absent keys leave properties null.
 */
package com.app.almawashi.data.network.response.delivery.orderdetails.corporate

import com.google.gson.annotations.SerializedName

data class CorporateOrderPayload(
    @SerializedName("orderDetails") val orderDetails: OrderDetails? = null,
    @SerializedName("addressDetails") val addressDetails: AddressDetails? = null,
    @SerializedName("checkoutItems") val orderItems: List<CheckoutItem>? = null
)
