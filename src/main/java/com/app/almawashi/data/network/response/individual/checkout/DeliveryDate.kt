package com.app.almawashi.data.network.response.individual.checkout

import com.app.almawashi.data.model.checkout.EidSacrificeDateItem
import com.google.gson.annotations.SerializedName

/**
 * All parameters default to null, so Kotlin generates a no-argument constructor and absent keys
 * stay null; only the id and the selected date are var, while the lists and day counts are fixed
 * once parsed.
 */
data class DeliveryDate(
        @field:SerializedName("eidSacrificeDatesId")
        var eidSacrificeDatesId: Int? = null,
        @field:SerializedName("selectedDeliveryDate")
        var selectedDeliveryDate: String? = null,
        @field:SerializedName("eidSacrificeDatesList")
        val eidSacrificeDatesList: List<EidSacrificeDateItem>? = null,
        @field:SerializedName("normalPickupNumberOfNextDays")
        val normalPickupNumberOfNextDays: Int? = null,
        @field:SerializedName("deliveryDateNumberOfNextDays")
        val deliveryDateNumberOfNextDays: Int? = null,
        @field:SerializedName("blockedDays")
        val blockedDays: List<Int>? = null
)
