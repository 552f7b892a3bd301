/*
 * Guest location response: Gson fills payload from the JSON "payload" key, and the class extends
 * BaseResponse; payload stays null when that key is absent.
 */
package com.app.almawashi.data.network.response.individual.dashboard.guestlocation

import com.app.almawashi.data.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class GuestLocationResponse(

	@field:SerializedName("payload")
	val payload: GuestLocationPayload? = null
) : BaseResponse()
