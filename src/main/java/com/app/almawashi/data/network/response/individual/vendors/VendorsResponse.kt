/*
 * Wraps VendorsPayload under the JSON key payload and inherits whatever BaseResponse declares.
 */
package com.app.almawashi.data.network.response.individual.vendors

import com.app.almawashi.data.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class VendorsResponse(

    @field:SerializedName("payload")
	val payload: VendorsPayload? = null
) : BaseResponse()
