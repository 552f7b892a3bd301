/*
 * Base for Gson response bodies: subclasses add their own payload and inherit these status and
 * error fields, where the two text fields default to empty strings and the rest to null.
 */
package com.app.almawashi.data.network.response

import com.google.gson.annotations.SerializedName

open class BaseResponse(
    @SerializedName("message") val message: String = "",
    @SerializedName("error_description") val error_description: String = "",
    @SerializedName("modelError") val modelError: Any? = null,
    @SerializedName("statusCode") val statusCode: Int? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("responseCode") val responseCode: Int? = null
)
