/*
 * Gson response extending BaseResponse with a DeliveryDate payload, null when the JSON omits it.
 */
package com.app.almawashi.data.network.response.individual.checkout

import com.app.almawashi.data.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class GetDeliveryDatesResponse(

	@SerializedName("payload")
	val payload: DeliveryDate? = null
) : BaseResponse()
