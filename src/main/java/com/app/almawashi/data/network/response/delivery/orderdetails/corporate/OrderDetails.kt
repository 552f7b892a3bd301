/*
 * Holds the order-level fields of a corporate delivery order as Gson reads them from JSON, reached
 * through CorporateOrderPayload.orderDetails. Every property is nullable, so a missing key gives
 * null rather than a parse failure.
 */
package com.app.almawashi.data.network.response.delivery.orderdetails.corporate

import com.google.gson.annotations.SerializedName

/**
 * Amounts arrive as Double and dates as raw String, so callers must format and parse them; here
 * each property name matches its JSON key.
 */
data class OrderDetails(
    @SerializedName("orderId") val orderId: Int? = null,
    @SerializedName("deliveryType") val deliveryType: String? = null,
    @SerializedName("corpoPercentDiscount") val corpoPercentDiscount: Double? = null,
    @SerializedName("deliveryCharge") val deliveryCharge: Double? = null,
    @SerializedName("orderCountryId") val orderCountryId: Int? = null,
    @SerializedName("orderCreationDate") val orderCreationDate: String? = null,
    @SerializedName("vatAmount") val vatAmount: Double? = null,
    @SerializedName("hasPhoto") val hasPhoto: Boolean? = null,
    @SerializedName("paymentType") val paymentType: String? = null,
    @SerializedName("corpoDiscountAmt") val corpoDiscountAmt: Double? = null,
    @SerializedName("totalAmount") val totalAmount: Double? = null,
    @SerializedName("subtotal") val subtotal: Double? = null,
    @SerializedName("orderCode") val orderCode: String? = null,
    @SerializedName("deliveryDate") val deliveryDate: String? = null,
    @SerializedName("status") val status: String? = null
)
