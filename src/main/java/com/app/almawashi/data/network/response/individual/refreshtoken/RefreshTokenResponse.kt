/*
 * Exposes the refresh-token record under the JSON key "payload", alongside anything BaseResponse
 * declares.
 */
package com.app.almawashi.data.network.response.individual.refreshtoken

import com.app.almawashi.data.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class RefreshTokenResponse(

	@SerializedName("payload")
	val payload: Payload? = null
): BaseResponse()
