/*
 * Holds a customer's contact details and delivery address for one order, parsed from JSON by Gson.
 * Every property is nullable and defaults to null, so callers must null-check each one.
 */
package com.app.almawashi.data.network.response.delivery.orderdetails.individual

import com.google.gson.annotations.SerializedName

data class CustomerInfo(
    @SerializedName("area")
    val area: String? = null,

    @SerializedName("note")
    val note: String? = null,

    @SerializedName("orderId")
    val orderId: Int? = null,

    @SerializedName("city")
    val city: String? = null,

    @SerializedName("streetAddress")
    val streetAddress: String? = null,

    @SerializedName("addressType")
    val addressType: Int? = null,

    @SerializedName("customerId")
    val customerId: Int? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("mobile")
    val mobile: String? = null,

    @SerializedName("email")
    val email: String? = null,

    @SerializedName("building")
    val building: String? = null,

    @SerializedName("addressName")
    val addressName: String? = null
)
