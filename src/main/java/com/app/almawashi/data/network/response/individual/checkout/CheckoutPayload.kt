/*
 * Carries a checkout response payload parsed by Gson: cart items, user, delivery and payment
 * choices, codes and points, Eid and fast-delivery options, and system settings. Each field maps
 * to the JSON key named in its annotation, so a Kotlin property can be renamed without changing
 * the wire format.
 */
package com.app.almawashi.data.network.response.individual.checkout

import com.app.almawashi.data.model.cart.CartItem
import com.app.almawashi.data.model.checkout.CheckoutGeneralSettings
import com.app.almawashi.data.model.checkout.CheckoutSystemProperties
import com.google.gson.annotations.SerializedName

/**
 * The six var fields (both fast-delivery flags, comments, cart items, delivery date, payment type)
 * can be changed after parsing, while the rest stay fixed. checkoutSystemProperties and eidConfig
 * have non-null types and no defaults, so any Kotlin call to this constructor must pass both
 * lists.
 */
data class CheckoutPayload(
    @SerializedName("isFastDeliverySeparate")
    var isFastDeliverySeparate: Boolean? = false,
    @SerializedName("hasFastDeliveryItem")
    var hasFastDeliveryItem: Boolean? = false,
    @SerializedName("orderComments")
    var orderComments: String? =null,
    @SerializedName("checkOutType")
    val checkOutType: Int? = null,
    @SerializedName("codesAndPoints")
    val codesAndPoints: CodesAndPoints? = null,
    @SerializedName("deliveryType")
    val deliveryType: DeliveryType? = null,
    @SerializedName("individualUserId")
    val individualUserId: Int? = null,
    @SerializedName("cartItems")
    var cartItems: List<CartItem>? =null,
    @SerializedName("deliveryDate")
    var deliveryDate: DeliveryDate? = null,
    @SerializedName("paymentType")
    var paymentType: Int? = null,
    @SerializedName("checkoutGeneralSettings")
    val checkoutGeneralSettings: CheckoutGeneralSettings? = null,
    @SerializedName("checkoutSystemProperties")
    val checkoutSystemProperties: List<CheckoutSystemProperties>,
    @SerializedName("eidConfig")
    val eidConfig:List<EidConfigListItems>,
    @SerializedName("systemDate")
    val systemDate: String? = null,
    @SerializedName("fastDeliveryDates")
    val fastDeliveryDates: FastDeliveryDates? = null,
)
