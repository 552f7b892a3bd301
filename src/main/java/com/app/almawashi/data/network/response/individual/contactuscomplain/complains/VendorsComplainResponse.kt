/*
 * Gson-mapped response whose "payload" key holds VendorListsItem entries directly as a list,
 * alongside the BaseResponse fields.
 */
package com.app.almawashi.data.network.response.individual.contactuscomplain.complains

import com.app.almawashi.data.network.response.BaseResponse
import com.app.almawashi.data.network.response.individual.contactuscomplain.vendorscomplain.VendorListsItem
import com.google.gson.annotations.SerializedName

/**
 * The item type is imported from the vendorscomplain package.
 */
data class VendorsComplainResponse(

	@field:SerializedName("payload")
	val payload: List<VendorListsItem>? = null

): BaseResponse()
