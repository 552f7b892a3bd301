/*
 * Gson-mapped response adding a nullable ValidationPayload, the promo and points check result, to
 * the BaseResponse fields.
 */
package com.app.almawashi.data.network.response.individual.checkout.validate

import com.app.almawashi.data.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class ValidatePromoAndPointsResponse(
    @SerializedName("payload")
    val payload: ValidationPayload? = null
) : BaseResponse()
