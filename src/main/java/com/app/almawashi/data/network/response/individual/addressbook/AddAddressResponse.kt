/*
 * Response to adding an address, with BaseResponse fields inherited.
 */
package com.app.almawashi.data.network.response.individual.addressbook

import com.app.almawashi.data.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * payload is typed Any?, so Gson accepts any JSON shape there.
 */
data class AddAddressResponse(
    @SerializedName("payload")
    val payload: Any? = null
) : BaseResponse()
