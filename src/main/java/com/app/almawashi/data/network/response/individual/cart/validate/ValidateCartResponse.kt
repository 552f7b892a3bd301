/*
 * Wraps ValidateCartPayload under the JSON key payload, alongside whatever BaseResponse itself
 * deserializes.
 */
package com.app.almawashi.data.network.response.individual.cart.validate

import com.app.almawashi.data.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class ValidateCartResponse(
	@SerializedName("payload")
	val payload: ValidateCartPayload? = null
) : BaseResponse()
