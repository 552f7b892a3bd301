package com.app.almawashi.data.model.checkout

import com.google.gson.annotations.SerializedName

/**
 * A fixed Eid sacrifice date offered instead of the date picker. eidDate is the raw date string
 * sent back as the selected delivery date.
 */
data class EidSacrificeDateItem(
    @SerializedName("id")
    val id: Int? = null,

    @SerializedName("englishName")
    val englishName: String? = null,

    @SerializedName("arabicName")
    val arabicName: String? = null,

    @SerializedName("eidDate")
    val eidDate: String? = null
)
