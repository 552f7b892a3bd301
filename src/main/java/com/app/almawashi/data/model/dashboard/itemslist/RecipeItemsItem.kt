/*
 * Holds one recipe from the dashboard JSON, and Serializable lets it travel in an Intent or
 * Bundle.
 */
package com.app.almawashi.data.model.dashboard.itemslist

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * All fields default to null, so Kotlin also generates a no-argument constructor.
 */
data class RecipeItemsItem(

	@field:SerializedName("recipe_Description")
	val recipeDescription: String? = null,

	@field:SerializedName("logo_Attach_Path")
	val logoAttachPath: String? = null,

	@field:SerializedName("id")
	val id: Int? = null,

	@field:SerializedName("recipe_Name")
	val recipeName: String? = null

): Serializable
