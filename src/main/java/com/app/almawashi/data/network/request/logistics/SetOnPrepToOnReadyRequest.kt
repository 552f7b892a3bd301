/*
 * Gson request body carrying an order code and a delivery man id, both nullable with null
 * defaults.
 */
package com.app.almawashi.data.network.request.logistics

import com.google.gson.annotations.SerializedName

data class SetOnPrepToOnReadyRequest(
    @SerializedName("orderCode") val orderCode: String? = null,
    @SerializedName("deliveryManId") val deliveryManId: Int? = null,
)
