/*
 * Body for a guest registration, serialized by Gson, whose four properties are read-only vals that
 * default to null, so their values are fixed at construction.
 */
package com.app.almawashi.data.network.request.individual.guestcheckout

import com.google.gson.annotations.SerializedName

data class GuestRegisterRequest (
    @SerializedName("firstName")
    val firstName: String? = null,
    @SerializedName("lastName")
    val lastName: String? = null,
    @SerializedName("contactNumber")
    val contactNumber: String? = null,
    @SerializedName("countryId")
    val countryId: Int? = null)
