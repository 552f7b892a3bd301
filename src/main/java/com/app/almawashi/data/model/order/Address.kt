/*
 * Carries a JSON address object through Gson, with each property bound to its key by
 * SerializedName.
 */
package com.app.almawashi.data.model.order

import com.google.gson.annotations.SerializedName

/**
 * All fields default to null, so missing keys read as null.
 */
data class Address(
    @SerializedName("address") val address: String? = null,
    @SerializedName("phoneNumber") val phoneNumber: String? = null,
    @SerializedName("addressName") val addressName: String? = null,

    @SerializedName("street") val street: String? = null,
    @SerializedName("block") val block: String? = null,
    @SerializedName("area") val area: String? = null,
    @SerializedName("building") val building: String? = null
)
