/*
 * Describes one delivery order as Gson reads it from JSON: each field is bound to its key by
 * SerializedName, and a field stays null when its key is missing.
 */
package com.app.almawashi.data.network.response.delivery.orders

import com.google.gson.annotations.SerializedName

data class OrdersItem(

	@field:SerializedName("address")
	val address: String? = null,

	@field:SerializedName("orderId")
	val orderId: Int? = null,

	@field:SerializedName("locationLongitude")
	var locationLongitude: String? = null,

	@field:SerializedName("locationLatitude")
	var locationLatitude: String? = null,

	@field:SerializedName("orderStatus")
	val orderStatus: String? = null,

	@field:SerializedName("orderCode")
	val orderCode: String? = null,

	@field:SerializedName("customerMobile")
	val customerMobile: String? = null,

	@field:SerializedName("customerName")
	val customerName: String? = null,

	@field:SerializedName("addressType")
	val addressType: Int? = null,

	@field:SerializedName("deliveryDate")
	val deliveryDate: String? = null
)
