/*
 * One city record, with each field filled by Gson from the key of the same name.
 */
package com.app.almawashi.data.network.response.individual.register.city

import com.google.gson.annotations.SerializedName

data class PayloadItem(
    @SerializedName("comments")
    val comments: Any? = null,
    @SerializedName("city")
    val city: String? = null,
    @SerializedName("cityCode")
    val cityCode: Any? = null,
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("isVisible")
    val isVisible: Any? = null,
    @SerializedName("countryId")
    val countryId: Int? = null
)
