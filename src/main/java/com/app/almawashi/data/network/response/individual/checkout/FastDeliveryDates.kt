/*
 * Gson model of fast-delivery slots split into today and tomorrow lists, plus mutable fields for a
 * selected date and id.
 */
package com.app.almawashi.data.network.response.individual.checkout

import com.google.gson.annotations.SerializedName

data class FastDeliveryDates(

	@SerializedName("selectedFastDeliveryDate")
	var selectedFastDeliveryDate: String? = null,

	@SerializedName("selectedFastDeliveryId")
	var selectedFastDeliveryId: Int? = 0,

	@SerializedName("today")
	val today: List<FasrDeliveryTodayTomorrowDate>? = null,

	@SerializedName("tomorrow")
	val tomorrow: List<FasrDeliveryTodayTomorrowDate>? = null
)
