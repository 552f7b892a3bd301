/*
 * Gson response pairing a delivery account payload with the status and error fields inherited from
 * BaseResponse.
 */
package com.app.almawashi.data.network.response.delivery.account

import com.app.almawashi.data.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class DeliveryAccountResponse(@SerializedName("payload") val payload: DeliveryAccountPayload? = null) :
    BaseResponse()
