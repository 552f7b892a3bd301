/*
 * Wraps the reviews payload read from the JSON "payload" key and extends BaseResponse; payload is
 * null when that key is absent.
 */
package com.app.almawashi.data.network.response.individual.customerreviews

import com.app.almawashi.data.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class CustomerReviewsResponse(

	@field:SerializedName("payload")
	val payload: CustomerReviewsPayload? = null
) : BaseResponse()
