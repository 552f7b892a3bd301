/*
 * Carries the checkout promo code, order subtotal, promo discount and loyalty points data, which
 * Gson maps from the JSON keys named in each annotation onto the backing fields.
 */
package com.app.almawashi.data.network.response.individual.checkout

import com.app.almawashi.data.model.checkout.PointsListItem
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor; JSON keys that are
 * absent keep these defaults, so availablePoints stays 0 and the rest stay null.
 */
data class CodesAndPoints(
        @field:SerializedName("promoCode")
        var promoCode: String? = null,
        @field:SerializedName("orderSubtotalAmt")
        var orderSubtotalAmt: Double? = null,
        @field:SerializedName("promoDiscountAmount")
        var promoDiscountAmount: Double? = null,
        @field:SerializedName("availablePoints")
        val availablePoints: Int = 0,
        @field:SerializedName("redeemPointsAmount")
        var redeemPointsAmount: Int? = null,
        @field:SerializedName("redeemPointsList")
        val redeemPointsList: MutableList<PointsListItem>? = null
)
