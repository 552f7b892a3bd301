/*
 * Gson model of one charity record: location name, audit strings, id and individual orders.
 */
package com.app.almawashi.data.model.checkout

import com.google.gson.annotations.SerializedName

/**
 * individualOrders is List<Any>, so Gson fills it with generic maps, strings or numbers rather
 * than typed objects.
 */
data class CharityItem (
    @SerializedName("locationName")
    val locationName: String? = null,

    @SerializedName("updateDate")
    val updateDate: String? = null,

    @SerializedName("updatedBy")
    val updatedBy: String? = null,

    @SerializedName("createdBy")
    val createdBy: String? = null,

    @SerializedName("individualOrders")
    val individualOrders: List<Any>? = null,

    @SerializedName("id")
    val id: Int? = null,

    @SerializedName("creationDate")
    val creationDate: String? = null,


)
