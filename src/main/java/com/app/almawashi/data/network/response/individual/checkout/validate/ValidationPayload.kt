/*
 * Gson-mapped promo and points validation result with two flags and two numeric values.
 */
package com.app.almawashi.data.network.response.individual.checkout.validate

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a missing key yields null, not false or zero.
 */
data class ValidationPayload(
    @SerializedName("validPromo")
    val validPromo: Boolean? = null,

    @SerializedName("redeemedPercentage")
    val redeemedPercentage: Double? = null,

    @SerializedName("validRedeem")
    val validRedeem: Boolean? = null,

    @SerializedName("promoDiscount")
    val promoDiscount: Double? = null
)
