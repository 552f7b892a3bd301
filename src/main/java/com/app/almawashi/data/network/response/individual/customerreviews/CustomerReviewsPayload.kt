/*
 * Holds the customer-reviews payload as Gson fills it: page count, total review count, meat items,
 * rating breakdowns and user reviews.
 */
package com.app.almawashi.data.network.response.individual.customerreviews

import com.app.almawashi.data.model.customerreviews.MeatItems
import com.app.almawashi.data.model.customerreviews.RatingBreakdownsItem
import com.app.almawashi.data.model.customerreviews.UserMeatReviewsItem
import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so callers must handle absent keys, and data class equality
 * compares all five properties, with the lists compared element by element.
 */
data class CustomerReviewsPayload(

	@field:SerializedName("pageCount")
	val pageCount: Int? = null,

	@field:SerializedName("totalReviews")
	val totalReviews: Int? = null,

	@field:SerializedName("meatItems")
	val meatItems: MeatItems? = null,

	@field:SerializedName("ratingBreakdowns")
	val ratingBreakdowns: List<RatingBreakdownsItem>? = null,

	@field:SerializedName("userMeatReviews")
	val userMeatReviews: List<UserMeatReviewsItem>? = null
)
