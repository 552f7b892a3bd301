package com.app.almawashi.data.network.response.individual

import com.google.gson.annotations.SerializedName

/**
 * One animal meat type of the filter screen. isSelected has no server key and defaults false.
 */
data class MeatTypePayloadItem(
    var isSelected: Boolean = false,
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("meatType_Name")
    val meatTypeName: String? = null,
    @SerializedName("mobilePhotoAttachPath")
    val mobilePhotoAttachPath: String? = null
)
