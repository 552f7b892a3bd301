/*
 * Gson maps a quantity-update reply here, leaving payload null when the JSON lacks it.
 */
package com.app.almawashi.data.network.response.individual.cart.update

import com.app.almawashi.data.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class UpdateItemQuantityResponse(
	@SerializedName("payload")
	val payload: UpdateQuantityPayload? = null
) : BaseResponse()
