/*
 * Bundles a checkout submission into one JSON body: cart items plus delivery, discount and payment
 * choices, with nested checkout response types serialized under their own field names.
 */
package com.app.almawashi.data.network.request.individual.checkout

import com.app.almawashi.data.model.cart.CartItem
import com.app.almawashi.data.network.response.individual.checkout.CodesAndPoints
import com.app.almawashi.data.network.response.individual.checkout.DeliveryDate
import com.app.almawashi.data.network.response.individual.checkout.DeliveryType
import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null; orderComments is typed Any, so Gson writes whatever runtime value
 * is passed.
 */
data class PostCheckoutRequest(
    @SerializedName("orderComments") val orderComments: Any? = null,
    @SerializedName("checkOutType") val checkOutType: Int? = null,
    @SerializedName("codesAndPoints") val codesAndPoints: CodesAndPoints? = null,
    @SerializedName("deliveryType") val deliveryType: DeliveryType? = null,
    @SerializedName("individualUserId") val individualUserId: Int? = null,
    @SerializedName("cartItems") val cartItems: List<CartItem>? = null,
    @SerializedName("deliveryDate") val deliveryDate: DeliveryDate?=null,
    @SerializedName("paymentType") val paymentType: Int?=null,
)
