/*
 * Holds one recipe entry parsed by Gson, with each JSON key mapped through its SerializedName.
 * Every field is nullable and defaults to null, so a missing key simply leaves null.
 */
package com.app.almawashi.data.model.dashboard.recipes

import com.google.gson.annotations.SerializedName

/**
 * The key spellings mix cases, so renaming a key breaks mapping silently. topRecipeMobileMimeType
 * is typed Any, so it takes whatever JSON type arrives.
 */
data class RecipeListsItem(

	@field:SerializedName("logo_Attach_Path")
	val logoAttachPath: String? = null,

	@field:SerializedName("logo_Mime_Type")
	val logoMimeType: String? = null,

	@field:SerializedName("recipe_Name")
	val recipeName: String? = null,

	@field:SerializedName("id")
	val id: Int? = null,

	@field:SerializedName("topRecipeMobileMimeType")
	val topRecipeMobileMimeType: Any? = null,

	@field:SerializedName("recipe_Description")
	val recipeDescription: String? = null,

	@field:SerializedName("isTopRecipe")
	val isTopRecipe: Boolean? = null,

	@field:SerializedName("topRecipeMobileAttachPath")
	val topRecipeMobileAttachPath: String? = null
)
