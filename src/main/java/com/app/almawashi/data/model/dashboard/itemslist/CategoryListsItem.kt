/*
 * Models one product category row of the home list, read from JSON by Gson.
 */
package com.app.almawashi.data.model.dashboard.itemslist

import com.app.almawashi.ui.individual.dashboard.home.HomeCategoriesAdapter
import com.google.gson.annotations.SerializedName

/**
 * Implementing IRow lets it be passed wherever HomeCategoriesAdapter expects a row, and callers
 * must skip null subItems entries.
 */
data class CategoryListsItem(

	@field:SerializedName("mainOrder")
	val mainOrder: Int? = null,

	@field:SerializedName("subItems")
	val subItems: List<SubItemsItem?>? = null,

	@field:SerializedName("categoryName")
	val categoryName: String? = null,

	@field:SerializedName("isBestSelling")
	val isBestSelling: Boolean? = null

) : HomeCategoriesAdapter.IRow
