/*
 * Gson model of a vendor category row holding its VendorItemsItem list.
 */
package com.app.almawashi.data.model.dashboard.itemslist

import com.app.almawashi.ui.individual.dashboard.home.HomeCategoriesAdapter
import com.google.gson.annotations.SerializedName

/**
 * Also an IRow; mainOrder is the one non-null property and has no default, so Kotlin callers must
 * supply it.
 */
data class VendorListsItem(

    @field:SerializedName("vendorItems")
    val vendorItems: List<VendorItemsItem>? = null,

    @field:SerializedName("mainOrder")
    val mainOrder: Int,

    @field:SerializedName("categoryName")
    val categoryName: String? = null,

    @field:SerializedName("categoryID")
    val categoryID: Int? = null,


    ) : HomeCategoriesAdapter.IRow
