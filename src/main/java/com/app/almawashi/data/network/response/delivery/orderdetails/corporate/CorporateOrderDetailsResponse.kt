/*
 * Gson target for a corporate order-details reply: BaseResponse plus a nullable payload.
 */
package com.app.almawashi.data.network.response.delivery.orderdetails.corporate

import com.app.almawashi.data.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class CorporateOrderDetailsResponse(
    @SerializedName("payload")
    val payload: CorporateOrderPayload? = null
) : BaseResponse()
