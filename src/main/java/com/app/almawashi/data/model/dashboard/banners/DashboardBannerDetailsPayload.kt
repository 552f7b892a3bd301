/*
 * Holds the parsed banner response; both the list and its entries may be null.
 */
package com.app.almawashi.data.model.dashboard.banners

import com.google.gson.annotations.SerializedName

data class DashboardBannerDetailsPayload(

	@field:SerializedName("topBannerItems")
	val topBannerItems: List<TopBannerItemsItem?>? = null
)
