/*
 * Dashboard payload: three optional lists of recipes, vendors and categories, each filled by Gson
 * from its matching JSON key.
 */
package com.app.almawashi.data.network.response.individual.dashboard.itemslist

import com.app.almawashi.data.model.dashboard.itemslist.CategoryListsItem
import com.app.almawashi.data.model.dashboard.itemslist.RecipeListsItem
import com.app.almawashi.data.model.dashboard.itemslist.VendorListsItem
import com.google.gson.annotations.SerializedName

/**
 * A list absent from the JSON stays null, not empty.
 */
data class Payload(

	@SerializedName("recipeLists")
	val recipeLists: List<RecipeListsItem>? = null,

	@SerializedName("vendorLists")
	val vendorLists: List<VendorListsItem>? = null,

	@SerializedName("categoryLists")
	val categoryLists: List<CategoryListsItem>? = null

)
