/*
 * Maps an order's summary JSON through Gson by explicit keys; the two ids are Int, while dates and
 * status stay raw strings.
 */
package com.app.almawashi.data.model.order

import com.google.gson.annotations.SerializedName

/**
 * Each field defaults to null, so callers must handle absent keys.
 */
data class Details(
    @SerializedName("orderId") val orderId: Int? = null,
    @SerializedName("orderCountryId") val orderCountryId: Int? = null,
    @SerializedName("orderCode") val orderCode: String? = null,
    @SerializedName("shippingMethod") val shippingMethod: String? = null,
    @SerializedName("paymentMethod") val paymentMethod: String? = null,
    @SerializedName("orderDate") val orderDate: String? = null,
    @SerializedName("deliveryDate") val deliveryDate: String? = null,
    @SerializedName("deliveryType") val deliveryType: String? = null,
    @SerializedName("status") val status: String? = null
)
