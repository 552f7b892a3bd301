/*
 * Holds an order's summary read by Gson from a JSON response: identifiers, status, delivery and
 * payment details, and the charges that make up the total, each taken from the key named in its
 * SerializedName.
 */
package com.app.almawashi.data.network.response.delivery.orderdetails.individual

import com.google.gson.annotations.SerializedName

/**
 * A key missing from the JSON leaves its property null; nothing here checks that the charges add
 * up to total.
 */
data class OrderInfo(
	@SerializedName("total")
	val total: Double? = null,

	@SerializedName("hasPhoto")
	val hasPhoto: Boolean? = null,

	@SerializedName("orderId")
	val orderId: Int? = null,

	@SerializedName("orderCode")
	val orderCode: String? = null,

	@SerializedName("deliveryType")
	val deliveryType: String? = null,

	@SerializedName("paymentMethod")
	val paymentMethod: String? = null,

	@SerializedName("deliveryDate")
	val deliveryDate: String? = null,

	@SerializedName("status")
	val status: String? = null,

	@SerializedName("cartSubTotal")
	val cartSubTotal: Double? = null,

	@SerializedName("deliveryCharge")
	val deliveryCharge: Double? = null,

	@SerializedName("packageCharge")
	val packageCharge: Double? = null,

	@SerializedName("cartVatAmount")
	val cartVatAmount: Double? = null,

	@SerializedName("promoDiscountAmount")
	val promoDiscountAmount: Double? = null,

	@SerializedName("redeemedAmount")
	val redeemedAmount: Double? = null,

	@SerializedName("orderNote")
	val orderNote: String? = null
)
