/*
 * Gson maps one cut type entry; JSON key cutType_Name fills cutTypeName, and missing keys stay
 * null.
 */
package com.app.almawashi.data.network.response.individual.vendors.items

import com.google.gson.annotations.SerializedName

data class CutTypeFilterItem(

    @field:SerializedName("id")
    val id: Int? = null,

    @field:SerializedName("cutType_Name")
    val cutTypeName: String? = null
)
