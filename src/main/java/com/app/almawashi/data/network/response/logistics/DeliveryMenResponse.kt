/*
 * Gson model for a response whose "payload" field holds a nullable list of nullable DeliveryMan
 * entries, extending BaseResponse.
 */
package com.app.almawashi.data.network.response.logistics

import com.app.almawashi.data.model.DeliveryMan
import com.app.almawashi.data.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class DeliveryMenResponse(@SerializedName("payload")
                               val payload: List<DeliveryMan?>? = null) : BaseResponse()
