/*
 * Gson fills these properties from JSON, matching each one to the key named in its SerializedName
 * annotation rather than to the property name.
 */
package com.app.almawashi.data.model.customerreviews

import com.google.gson.annotations.SerializedName

/**
 * All properties default to null, so any key absent from the JSON stays null.
 */
data class MeatItems(

    @SerializedName("meat_ID")
    val meatID: Int? = null,

    @SerializedName("overallRating")
    val overallRating: Float? = null,

    @SerializedName("meat_Logo_Attach_MimeType")
    val meatLogoAttachMimeType: String? = null,

    @SerializedName("meat_Name")
    val meatName: String? = null,

    @SerializedName("meat_Logo_Attach_Path")
    val meatLogoAttachPath: String? = null,

    @SerializedName("vendor_Name")
    val vendorName: String? = null
)
