/*
 * Gson request body holding only an order code, which may be null.
 */
package com.app.almawashi.data.network.request.logistics

import com.google.gson.annotations.SerializedName

data class SetPlacedToOnPrepRequest(@SerializedName("orderCode") val orderCode: String? = null)
