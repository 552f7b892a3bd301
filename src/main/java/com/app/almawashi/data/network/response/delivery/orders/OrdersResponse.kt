/*
 * Wraps a delivery orders reply, adding an optional payload of orders to the shared BaseResponse
 * fields.
 */
package com.app.almawashi.data.network.response.delivery.orders

import com.app.almawashi.data.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class OrdersResponse(

	@field:SerializedName("payload")
	val payload: Payload? = null
) : BaseResponse()
