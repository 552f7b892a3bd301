package com.app.almawashi.data.model.category.categories

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One item code of a category. Serializable because it travels inside a CategoriesListsItem
 * extra; keys missing from the JSON stay null.
 */
data class ItemCodeListItem(

	@field:SerializedName("id")
	val id: Int? = null,

	@field:SerializedName("itemCodeName")
	val itemCodeName: String? = null

) : Serializable
