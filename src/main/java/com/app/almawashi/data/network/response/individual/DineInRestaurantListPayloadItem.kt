package com.app.almawashi.data.network.response.individual

import com.google.gson.annotations.SerializedName

/**
 * One dine-in restaurant. The top restaurant (isTopRestaurant true) is shown in the banner with
 * topMobileImagePath; the others fill the grid with imagePath. Keys missing from the JSON stay
 * null.
 */
data class DineInRestaurantListPayloadItem(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("imagePath")
    val imagePath: String? = null,
    @SerializedName("websiteLink")
    val websiteLink: String? = null,
    @SerializedName("isTopRestaurant")
    val isTopRestaurant: Boolean? = null,
    @SerializedName("topMobileImagePath")
    val topMobileImagePath: String? = null
)
