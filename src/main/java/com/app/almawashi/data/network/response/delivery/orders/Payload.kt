/*
 * Holds one page of delivery orders along with pageCount; the list and each of its entries may be
 * null.
 */
package com.app.almawashi.data.network.response.delivery.orders

import com.google.gson.annotations.SerializedName

data class Payload(

	@field:SerializedName("orders")
	val orders: List<OrdersItem?>? = null,

	@field:SerializedName("pageCount")
	val pageCount: Int? = null
)
