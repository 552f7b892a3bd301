/*
 * Gson maps one JSON object onto these nullable properties by their SerializedName keys.
 */
package com.app.almawashi.data.model.customerreviews

import com.google.gson.annotations.SerializedName

/**
 * totalPercent is a Double while the counts are Int, and missing keys leave fields null.
 */
data class RatingBreakdownsItem(

	@SerializedName("sumTotalVotes")
	val sumTotalVotes: Int? = null,

	@SerializedName("totalVotes")
	val totalVotes: Int? = null,

	@SerializedName("totalPercent")
	val totalPercent: Double? = null,

	@SerializedName("starNumber")
	val starNumber: Int? = null
)
