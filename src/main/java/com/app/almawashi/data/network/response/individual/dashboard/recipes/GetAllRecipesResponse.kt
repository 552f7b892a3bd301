/*
 * Gson model of the all-recipes response, wrapping a paged RecipesPayload on top of BaseResponse's
 * fields.
 */
package com.app.almawashi.data.network.response.individual.dashboard.recipes

import com.app.almawashi.data.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class GetAllRecipesResponse(

	@SerializedName("payload")
	val payload: RecipesPayload ?= null

) : BaseResponse()
