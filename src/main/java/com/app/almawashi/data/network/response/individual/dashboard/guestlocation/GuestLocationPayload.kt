/*
 * Carries the guest location's fast-delivery flag, which is null when the JSON omits it.
 */
package com.app.almawashi.data.network.response.individual.dashboard.guestlocation

import com.google.gson.annotations.SerializedName

data class GuestLocationPayload(

	@field:SerializedName("isFastDelivery")
	val isFastDelivery: Boolean? = null
)
