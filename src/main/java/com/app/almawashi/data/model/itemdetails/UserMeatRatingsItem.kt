/*
 * Holds one user's rating of a meat item as Gson reads it from JSON, with each key bound to a
 * field through its SerializedName.
 */
package com.app.almawashi.data.model.itemdetails

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable with a null default, so a missing key leaves null. starsNumbers
 * accepts fractional star counts, and creationDate stays unparsed text.
 */
data class UserMeatRatingsItem(

	@field:SerializedName("id")
	val id: Int? = null,

	@field:SerializedName("individualMeatItemId")
	val individualMeatItemId: Int? = null,

	@field:SerializedName("individualRegistrationId")
	val individualRegistrationId: Int? = null,

	@field:SerializedName("fullName")
	val fullName: String? = null,

	@field:SerializedName("starsNumbers")
	val starsNumbers: Float? = null,

	@field:SerializedName("comment")
	val comment: String? = null,

	@field:SerializedName("creationDate")
	val creationDate: String? = null
)
