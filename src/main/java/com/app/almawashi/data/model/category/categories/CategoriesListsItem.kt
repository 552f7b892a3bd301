package com.app.almawashi.data.model.category.categories

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One entry of the categories tab. Serializable so CategoryItemCodeActivity can receive it as an
 * extra; every ItemCodeListItem is Serializable too. Keys missing from the JSON stay null.
 */
data class CategoriesListsItem(

	@field:SerializedName("itemCodeList")
	val itemCodeList: List<ItemCodeListItem>? = null,

	@field:SerializedName("categoryName")
	val categoryName: String? = null,

	@field:SerializedName("categoryID")
	val categoryID: Int? = null,

	@field:SerializedName("categoryLogoPath")
	val categoryLogoPath: String? = null,

	@field:SerializedName("categoryTypeID")
	val categoryTypeID: Int? = null

) : Serializable
