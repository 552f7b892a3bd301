/*
 * Holds one order line parsed by Gson from JSON, with quantity, unit price, line total and product
 * details.
 */
package com.app.almawashi.data.network.response.delivery.orderdetails.individual

import com.google.gson.annotations.SerializedName

/**
 * Absent keys leave properties null; total is read as sent, not computed from qty and unitPrice.
 */
data class OrderItemsItem(
	@SerializedName("unitPrice")
	val unitPrice: Double? = null,

	@SerializedName("itemId")
	val itemId: Int? = null,

	@SerializedName("vendorName")
	val vendorName: String? = null,

	@SerializedName("prodLineName")
	val prodLineName: String? = null,

	@SerializedName("itemName")
	val itemName: String? = null,

	@SerializedName("total")
	val total: Double? = null,

	@SerializedName("cutType")
	val cutType: String? = null,

	@SerializedName("qty")
	val qty: Int? = null,

	@SerializedName("status")
	val status: String? = null
)
