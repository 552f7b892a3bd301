/*
 * Gson-mapped response for the vendor-city update that adds a nullable Payload to the inherited
 * BaseResponse fields.
 */
package com.app.almawashi.data.network.response.individual.checkout.updatevendorcity

import com.app.almawashi.data.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class UpdateVendorCityResponse (
    @SerializedName("payload")
    val payload: Payload? = null
) : BaseResponse()
