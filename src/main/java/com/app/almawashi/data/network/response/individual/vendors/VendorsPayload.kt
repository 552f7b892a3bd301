/*
 * Gson maps a paged vendor list here; JSON key vendorLists fills vendorsList, and absent keys
 * leave fields null.
 */
package com.app.almawashi.data.network.response.individual.vendors

import com.app.almawashi.data.model.dashboard.itemslist.VendorItemsItem
import com.google.gson.annotations.SerializedName

data class VendorsPayload(

    @field:SerializedName("pageCount")
	val pageCount: Int? = null,

    @field:SerializedName("vendorLists")
	val vendorsList: List<VendorItemsItem>? = null
)
