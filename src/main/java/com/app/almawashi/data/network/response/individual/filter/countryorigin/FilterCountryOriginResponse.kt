/*
 * Gson model of the country-of-origin filter response, whose payload is a JSON array of country
 * items.
 */
package com.app.almawashi.data.network.response.individual.filter.countryorigin

import com.app.almawashi.data.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class FilterCountryOriginResponse(

	@SerializedName("payload")
	val payload: List<PayloadCountryOriginItem>? = null

) : BaseResponse()
