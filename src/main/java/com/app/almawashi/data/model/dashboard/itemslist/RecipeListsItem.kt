/*
 * Models one recipe category row of the home list, read from JSON by Gson.
 */
package com.app.almawashi.data.model.dashboard.itemslist

import com.app.almawashi.ui.individual.dashboard.home.HomeCategoriesAdapter
import com.google.gson.annotations.SerializedName

/**
 * Like CategoryListsItem it implements IRow, but it adds categoryID, has no best-selling flag, and
 * holds a nullable list of nullable RecipeItemsItem entries.
 */
data class RecipeListsItem(

	@field:SerializedName("mainOrder")
	val mainOrder: Int? = null,

	@field:SerializedName("recipeItems")
	val recipeItems: List<RecipeItemsItem?>? = null,

	@field:SerializedName("categoryName")
	val categoryName: String? = null,

	@field:SerializedName("categoryID")
	val categoryID: Int? = null
) : HomeCategoriesAdapter.IRow
