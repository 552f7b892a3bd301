/*
 * Gson model of one vendor inside a vendor list, mapping underscored JSON keys such as vendor_Name
 * to Kotlin properties.
 */
package com.app.almawashi.data.model.dashboard.itemslist

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so any key absent from the JSON stays null; main_Mobile is
 * typed Boolean.
 */
data class VendorItemsItem(

    @field:SerializedName("logo_Attach_Path")
    val logoAttachPath: String? = null,

    @field:SerializedName("id")
    val id: Int? = null,

    @field:SerializedName("vendor_Name")
    val vendorName: String? = null,

    @field:SerializedName("vendor_Description")
    val vendorDescription: String? = null,

    @field:SerializedName("is_Almawshi_Vendor")
    val is_Almawshi_Vendor: Boolean? = null,

    @field:SerializedName("main_Mobile")
    val main_Mobile: Boolean? = null,

    @field:SerializedName("country_Id")
    val countryId: Int? = null,




    )
