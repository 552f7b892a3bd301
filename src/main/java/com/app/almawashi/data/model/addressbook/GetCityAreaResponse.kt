/*
 * Wraps an API reply about city areas: status fields plus a payload list of AreaPayload entries.
 */
package com.app.almawashi.data.model.addressbook

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class GetCityAreaResponse(
		@Expose
		@SerializedName("message")
		var message: String? = null,
		@Expose
		@SerializedName("statusCode")
		val statusCode: Int? = null,
		@Expose
		@SerializedName("status")
		val status: String? = null,
		@Expose
		@SerializedName("responseCode")
		val responseCode: Int? = null,
		@Expose
		@SerializedName("payload")
		var payload: List<AreaPayload?>? = null,
		@Expose
		@SerializedName("modelError")
		val modelError: Any? = null
)
