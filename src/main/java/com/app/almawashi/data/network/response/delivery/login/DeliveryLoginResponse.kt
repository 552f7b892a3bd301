/*
 * Gson maps the JSON payload key into a nullable Payload, and the class extends BaseResponse.
 */
package com.app.almawashi.data.network.response.delivery.login

import com.app.almawashi.data.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class DeliveryLoginResponse(

	@field:SerializedName("payload")
	val payload: Payload? = null
) : BaseResponse()
