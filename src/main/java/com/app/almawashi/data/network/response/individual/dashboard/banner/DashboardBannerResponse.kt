/*
 * Dashboard banner response: Gson reads the JSON "payload" object into
 * DashboardBannerDetailsPayload, and the class extends BaseResponse; payload stays null when the
 * key is absent.
 */
package com.app.almawashi.data.network.response.individual.dashboard.banner

import com.app.almawashi.data.model.dashboard.banners.DashboardBannerDetailsPayload
import com.app.almawashi.data.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class DashboardBannerResponse(

	@field:SerializedName("payload")
	val payload: DashboardBannerDetailsPayload? = null
) : BaseResponse()
