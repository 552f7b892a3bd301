/*
 * Gson response pairing this payload with the inherited BaseResponse status fields.
 */
package com.app.almawashi.data.network.response

import com.google.gson.annotations.SerializedName

data class SystemPropertiesResponse(@SerializedName("payload") val payload: SystemPropertiesPayload? = null) :
    BaseResponse()
