/*
 * Top-level filter result reply: the BaseResponse fields plus a nullable payload holding the page
 * count and item list.
 */
package com.app.almawashi.data.network.response.individual.filter.resultlist

import com.app.almawashi.data.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class FilterResultResponse(

	@SerializedName("payload")
	val payload: FilterPayload? = null
) : BaseResponse(), Serializable
