/*
 * Carries a reply whose payload is a nullable list of meat type items, next to the inherited
 * BaseResponse fields.
 */
package com.app.almawashi.data.network.response.individual

import com.app.almawashi.data.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class AnimalMeatTypesResponse(

	@SerializedName("payload")
	val payload: List<MeatTypePayloadItem?>? = null
) : BaseResponse()
