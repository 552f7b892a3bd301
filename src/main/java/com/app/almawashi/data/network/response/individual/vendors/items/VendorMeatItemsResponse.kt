/*
 * Wraps VendorItemsPayload under the payload key, extending BaseResponse.
 */
package com.app.almawashi.data.network.response.individual.vendors.items

import com.app.almawashi.data.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * pageCount here is read from the top level, separately from payload.pageCount; either can be null
 * independently.
 */
data class VendorMeatItemsResponse(

    @field:SerializedName("payload")
	val payload: VendorItemsPayload? = null,

    @field:SerializedName("pageCount")
	val pageCount: Int? = null
) : BaseResponse()
