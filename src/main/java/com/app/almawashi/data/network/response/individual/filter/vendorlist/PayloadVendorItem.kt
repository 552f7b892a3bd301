/*
 * One vendor of the filter vendor list; JSON keys that are absent stay null.
 */
package com.app.almawashi.data.network.response.individual.filter.vendorlist

import com.google.gson.annotations.SerializedName

data class PayloadVendorItem(

	@field:SerializedName("id")
	val id: Int? = null,

	@field:SerializedName("vendor_Name")
	val vendorName: String? = null
)
