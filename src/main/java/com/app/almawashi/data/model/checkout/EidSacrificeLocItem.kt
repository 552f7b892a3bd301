package com.app.almawashi.data.model.checkout

import com.google.gson.annotations.SerializedName

/**
 * An Eid al-Adha pickup/delivery location.
 */
data class EidSacrificeLocItem(
    @SerializedName("id")
    val id: Int? = null,

    @SerializedName("locationName")
    val locationName: String? = null
)
