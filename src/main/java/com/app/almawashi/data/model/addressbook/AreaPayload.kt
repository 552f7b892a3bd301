/*
 * Describes one area record, linked to a city through cityId, in the JSON shape that Gson maps.
 */
package com.app.almawashi.data.model.addressbook

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every field carries Expose, so a Gson set to exclude unexposed fields still keeps all five;
 * isVisible defaults to false.
 */
data class AreaPayload(
    @Expose @SerializedName("id") val id: Int? = null,
    @Expose @SerializedName("area") val area: String? = null,
    @Expose @SerializedName("cityId") val cityId: Int? = null,
    @Expose @SerializedName("comments") val comments: Any? = null,
    @Expose @SerializedName("isVisible") val isVisible: Boolean = false
)
