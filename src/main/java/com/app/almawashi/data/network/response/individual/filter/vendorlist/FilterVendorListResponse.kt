package com.app.almawashi.data.network.response.individual.filter.vendorlist

import com.app.almawashi.data.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * Here the payload is a bare JSON array of vendors, and is null when absent.
 */
data class FilterVendorListResponse(

	@field:SerializedName("payload")
	val payload: List<PayloadVendorItem>? = null

) : BaseResponse()
