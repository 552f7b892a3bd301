/*
 * Vendor search body mixing location, meat, cut, item, recipe and text filters with paging,
 * serialized under the annotated JSON keys.
 */
package com.app.almawashi.data.network.request.individual.vendor

import com.google.gson.annotations.SerializedName

data class VendorsRequest(
    @SerializedName("countryOriginId")
    var countryOriginId: Int? = null,
    @SerializedName("countryCode")
    val countryCode: String? = "",
    @SerializedName("cutTypeId")
    val cutTypeId: Int? = 0,
    @SerializedName("meatType")
    val meatType: Int? = 0,
    @SerializedName("pageNumber")
    var pageNumber: Int? = null,
    @SerializedName("itemCodeId")
    val itemCodeId: Int? = 0,
    @SerializedName("pageSize")
    val pageSize: Int? = 0,
    @SerializedName("vendorId")
    val vendorId: Int? = 0,
    @SerializedName("recipeId")
    val recipeId: Int? = 0,
    @SerializedName("searchKey")
    var searchKey: String? = null
)
