/*
 * Holds five optional id filters, each null by default, and the @field: target places every key on
 * the backing field that Gson reads.
 */
package com.app.almawashi.data.network.request.individual.filter

import com.google.gson.annotations.SerializedName

data class FilterRequest(
    @field:SerializedName("specialCatId")
    var specialCatId: Int? = null,
    @field:SerializedName("vendorId")
    var vendorId: Int? = null,
    @field:SerializedName("meatTypeId")
    var meatTypeId: Int? = null,
    @field:SerializedName("categoryId")
    var categoryId: Int? = null,
    @field:SerializedName("recipeId")
    var recipeId: Int? = null
)
