/*
 * Gson model of one sub-category row, binding each JSON key to a backing field and nesting its
 * IndividualItemsItem list.
 */
package com.app.almawashi.data.model.dashboard.itemslist

import com.app.almawashi.ui.individual.dashboard.home.HomeCategoriesAdapter
import com.google.gson.annotations.SerializedName

/**
 * As an IRow it can share a row list with VendorListsItem; only isBestSelling is var, so it alone
 * can change after parsing.
 */
data class SubItemsItem(

    @field:SerializedName("categoryType")
    val categoryType: String? = null,

    @field:SerializedName("isBestSelling")
    var isBestSelling: Boolean? = null,

    @field:SerializedName("subOrder")
    val subOrder: Int? = null,

    @field:SerializedName("categoryTypeID")
    val categoryTypeID: Int? = null,

    @field:SerializedName("categoryID")
    val categoryID: Int? = null,

    @field:SerializedName("individualItems")
    val individualItems: List<IndividualItemsItem>? = null,

    ) : HomeCategoriesAdapter.IRow
