/*
 * Holds the recipe and category lists from a categories reply, each read by Gson from its
 * SerializedName key. A missing list stays null, so callers must check before iterating.
 */
package com.app.almawashi.data.network.response.individual.category.categories

import com.app.almawashi.data.model.category.categories.CategoriesListsItem
import com.app.almawashi.data.model.category.categories.RecipeListsItem
import com.google.gson.annotations.SerializedName

data class CategoryPayload(
	@SerializedName("recipeLists")
	val recipeLists: List<RecipeListsItem>? = null,
	@SerializedName("categoryLists")
	val categoryLists: List<CategoriesListsItem>? = null
)
