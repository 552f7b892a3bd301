/*
 * Holds one delivery time window, with from and to kept as unparsed strings, tied to a schedule id
 * and read from JSON by Gson.
 */
package com.app.almawashi.data.network.response.individual.checkout

import com.google.gson.annotations.SerializedName

data class FasrDeliveryTodayTomorrowDate(

	@field:SerializedName("deliveryTimeFrom")
	var deliveryTimeFrom: String? = null,

	@field:SerializedName("scheduleId")
	val scheduleId: Int? = null,

	@field:SerializedName("deliveryTimeTo")
	var deliveryTimeTo: String? = null
)
