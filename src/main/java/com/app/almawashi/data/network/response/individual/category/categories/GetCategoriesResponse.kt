/*
 * Unlike the cart replies, this extends no BaseResponse, so Gson reads only payload.
 */
package com.app.almawashi.data.network.response.individual.category.categories

import com.google.gson.annotations.SerializedName

data class GetCategoriesResponse(
	@SerializedName("payload")
	val payload: CategoryPayload? = null
)
