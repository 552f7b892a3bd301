/*
 * Pairs the guest registration payload, read from the "payload" key, with the fields inherited
 * from BaseResponse.
 */
package com.app.almawashi.data.network.response.individual.guestcheckout

import com.app.almawashi.data.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class GuestRegisterResponse(
    @SerializedName("payload") val payload: GuestRegisterPayload? = null,
) : BaseResponse()
