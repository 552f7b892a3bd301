/*
 * Puts the guest cart validation payload inside the shared BaseResponse envelope; payload stays
 * null when the JSON leaves it out.
 */
package com.app.almawashi.data.network.response.individual.guestcheckout

import com.app.almawashi.data.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class ValidateGuestCartItemsResponse(
    @SerializedName("payload") val payload: ValidateGuestCartItemsPayload? = null
) : BaseResponse()
