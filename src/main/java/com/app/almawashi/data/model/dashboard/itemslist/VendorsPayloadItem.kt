/*
 * Gson model of a vendor entry with Arabic and English names, logo path and country id.
 */
package com.app.almawashi.data.model.dashboard.itemslist

import com.google.gson.annotations.SerializedName

/**
 * isAlmawshiVendor is typed Any?, so Gson stores whichever JSON type arrives: true stays a
 * Boolean, "1" stays a String, and 1 becomes the Double 1.0.
 */
data class VendorsPayloadItem(

    @field:SerializedName("arabic_Name")
    val arabicName: String? = null,

    @field:SerializedName("logo_Attach_Path")
    val logoAttachPath: String? = null,

    @field:SerializedName("is_Almawshi_Vendor")
    val isAlmawshiVendor: Any? = null,

    @field:SerializedName("id")
    val id: Int? = null,

    @field:SerializedName("english_Name")
    val englishName: String? = null,

    @field:SerializedName("country_Id")
    val countryId: Int? = null,

    )
