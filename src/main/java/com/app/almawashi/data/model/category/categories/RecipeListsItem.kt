package com.app.almawashi.data.model.category.categories

import com.google.gson.annotations.SerializedName

/**
 * A recipe entry of the categories response. Every field defaults to null, so a JSON key that is
 * absent stays null.
 */
data class RecipeListsItem(

	@field:SerializedName("id")
	val id: Int? = null,

	@field:SerializedName("recipe_Name")
	val recipeName: String? = null,

	@field:SerializedName("recipe_Description")
	val recipeDescription: String? = null,

	@field:SerializedName("logo_Attach_Path")
	val logoAttachPath: String? = null
)
