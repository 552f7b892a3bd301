/*
 * One page of recipes: a pageCount plus items typed RecipeItemsItem, unlike the dashboard's
 * RecipeListsItem lists.
 */
package com.app.almawashi.data.network.response.individual.dashboard.recipes

import com.app.almawashi.data.model.dashboard.itemslist.RecipeItemsItem
import com.google.gson.annotations.SerializedName

data class RecipesPayload(

	@SerializedName("pageCount")
	val pageCount: Int ?= null,

	@SerializedName("recipeLists")
	val recipeLists: List<RecipeItemsItem>? ?= null

)
