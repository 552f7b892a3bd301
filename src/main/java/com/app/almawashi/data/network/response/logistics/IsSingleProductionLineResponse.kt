/*
 * Gson model for a response whose "payload" field holds one SingleProductionLinePayload, with the
 * remaining fields inherited from BaseResponse.
 */
package com.app.almawashi.data.network.response.logistics

import com.app.almawashi.data.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class IsSingleProductionLineResponse(@SerializedName("payload")
                                          val payload: SingleProductionLinePayload? = null) :
    BaseResponse()
