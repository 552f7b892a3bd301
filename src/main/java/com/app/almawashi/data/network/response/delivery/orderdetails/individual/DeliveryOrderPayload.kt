/*
 * Groups an order's info, customer info and item lists into one Gson-parsed payload.
 */
package com.app.almawashi.data.network.response.delivery.orderdetails.individual

import com.app.almawashi.data.network.response.delivery.orderdetails.corporate.CheckoutItem
import com.google.gson.annotations.SerializedName

data class DeliveryOrderPayload(

    @SerializedName("orderInfo")
    var orderInfo: OrderInfo? = null,

    @SerializedName("customerInfo")
    var customerInfo: CustomerInfo? = null,

    @SerializedName("orderItems")
    val orderItems: List<OrderItemsItem?>? = null,

    /**
     * Corporate order items in the CheckoutItem model.
     */
    var corporatOrderItems: List<CheckoutItem>? = null
)
