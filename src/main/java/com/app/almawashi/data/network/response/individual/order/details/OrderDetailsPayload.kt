/*
 * Carries one order's details as Gson reads them: the checked-out items, the address, the price
 * breakdown and general details, with payment details held under separate UAE and Kuwait keys.
 */
package com.app.almawashi.data.network.response.individual.order.details

import com.app.almawashi.data.model.cart.CartItem
import com.app.almawashi.data.model.order.Address
import com.app.almawashi.data.model.order.Details
import com.app.almawashi.data.model.order.KuwaitPayment
import com.app.almawashi.data.model.order.PaymentBreakDown
import com.app.almawashi.data.model.order.UAEPayment
import com.google.gson.annotations.SerializedName

data class OrderDetailsPayload(
    @SerializedName("checkoutItems")
    val checkoutItems: List<CartItem>? = null,
    @SerializedName("address")
    val address: Address? = null,
    @SerializedName("paymentBreakDown")
    val paymentBreakDown: PaymentBreakDown? = null,
    @SerializedName("uaePaymentDetails")
    val uaePaymentDetails: UAEPayment? = null,
    @SerializedName("kwPaymentDetails")
    val kwPaymentDetails: KuwaitPayment? = null,
    @SerializedName("details")
    val details: Details? = null
)
