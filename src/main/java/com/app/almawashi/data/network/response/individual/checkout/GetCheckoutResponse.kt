/*
 * Gson response that adds a nullable checkout payload to whatever BaseResponse carries.
 */
package com.app.almawashi.data.network.response.individual.checkout

import com.app.almawashi.data.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class GetCheckoutResponse(

	@SerializedName("payload")
	val payload: CheckoutPayload? = null
) : BaseResponse()
