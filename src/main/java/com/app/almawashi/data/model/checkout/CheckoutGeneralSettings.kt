/*
 * Gson model of checkout settings tied to a country: delivery, pickup and package fee amounts, a
 * minimum order charge, a VAT percentage, a per-order redeem points count and audit fields.
 */
package com.app.almawashi.data.model.checkout

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so callers need their own fallback for any fee absent from the
 * JSON. country is typed Any and arrives as a generic map or primitive. orderVatByPercent is an
 * Int, so it holds a whole-number percentage, such as 15.
 */
data class CheckoutGeneralSettings (
    @SerializedName("country")
    val country: Any? = null,

    @SerializedName("updateDate")
    val updateDate: String? = null,

    @SerializedName("eidPickupFees")
    val eidPickupFees: Double? = null,

    @SerializedName("updatedBy")
    val updatedBy: String? = null,

    @SerializedName("minimumOrderChargeAmount")
    val minimumOrderChargeAmount: Double? = null,

    @SerializedName("corporateDeliveryFees")
    val corporateDeliveryFees: Double? = null,

    @SerializedName("orderVatByPercent")
    val orderVatByPercent: Int? = null,

    @SerializedName("charityDeliveryFees")
    val charityDeliveryFees: Double? = null,

    @SerializedName("creationDate")
    val creationDate: String? = null,

    @SerializedName("countryId")
    val countryId: Int? = null,

    @SerializedName("homeDeliveryFees")
    val homeDeliveryFees: Double? = null,

    @SerializedName("createdBy")
    val createdBy: String? = null,

    @SerializedName("numberOfRedeemPointsPerOrder")
    val numberOfRedeemPointsPerOrder: Int? = null,

    @SerializedName("id")
    val id: Int? = null,

    @SerializedName("normalPickupFees")
    val normalPickupFees: Double? = null,

    @SerializedName("packageFees")
    val packageFees: Double? = null
)
