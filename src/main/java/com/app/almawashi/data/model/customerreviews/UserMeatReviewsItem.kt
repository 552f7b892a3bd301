/*
 * Gson builds one user review from JSON, binding each nullable property to the key in its
 * SerializedName annotation.
 */
package com.app.almawashi.data.model.customerreviews

import com.google.gson.annotations.SerializedName

/**
 * creationDate stays an unparsed String and starsNumbers a Float, and absent keys give null.
 */
data class UserMeatReviewsItem(

	@SerializedName("starsNumbers")
	val starsNumbers: Float? = null,

	@SerializedName("fullName")
	val fullName: String? = null,

	@SerializedName("comment")
	val comment: String? = null,

	@SerializedName("id")
	val id: Int? = null,

	@SerializedName("individualMeatItemId")
	val individualMeatItemId: Int? = null,

	@SerializedName("creationDate")
	val creationDate: String? = null,

	@SerializedName("individualRegistrationId")
	val individualRegistrationId: Int? = null
)
