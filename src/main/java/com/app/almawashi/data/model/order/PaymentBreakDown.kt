package com.app.almawashi.data.model.order

import com.google.gson.annotations.SerializedName

/**
 * Data model representing a breakdown of the payment details for an order.
 *
 * @property numberOfItems Number of items in the cart (Optional).
 * @property promoDiscountAmount Discount applied using a promo code (Optional).
 * @property cartSubTotalBeforeDisctount Subtotal before any discounts (Optional).
 * @property cartSubTotalWithVat Subtotal after VAT is added (Optional).
 * @property deliveryCharge Charge for delivery (Optional).
 * @property cartVatAmount VAT amount added to the cart subtotal (Optional).
 * @property cartSubTotal Subtotal of the cart before any additional adjustment (Optional).
 * @property redeemPointsAmount Amount deducted by using redeem points (Optional).
 * @property packageCharge Charge for packaging (Optional).
 * @property cartTotalAmount Final total amount after all adjustments (Optional).
 */
data class PaymentBreakDown(
    @SerializedName("numberOfItems") val numberOfItems: Int? = null,
    @SerializedName("promoDiscountAmount") val promoDiscountAmount: Double? = null,
    @SerializedName("cartSubTotalBeforeDisctount") val cartSubTotalBeforeDisctount: Double? = null,
    @SerializedName("cartSubTotalWithVat") val cartSubTotalWithVat: Double? = null,
    @SerializedName("deliveryCharge") val deliveryCharge: Double? = null,
    @SerializedName("cartVatAmount") val cartVatAmount: Double? = null,
    @SerializedName("cartSubTotal") val cartSubTotal: Double? = null,
    @SerializedName("redeemPointsAmount") val redeemPointsAmount: Double? = null,
    @SerializedName("packageCharge") val packageCharge: Double? = null,
    @SerializedName("cartTotalAmount") val cartTotalAmount: Double? = null
)
