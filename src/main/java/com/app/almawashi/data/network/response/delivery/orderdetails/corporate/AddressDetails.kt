/*
 * Holds the address part of a corporate order-details JSON response, which Gson fills in. Every
 * property is a nullable String that defaults to null, so a key missing from the JSON leaves that
 * property null instead of failing.
 */
package com.app.almawashi.data.network.response.delivery.orderdetails.corporate

import com.google.gson.annotations.SerializedName

data class AddressDetails(

    @field:SerializedName("area")
    val area: String? = null,

    @field:SerializedName("corporateName")
    val corporateName: String? = null,

    @field:SerializedName("address")
    val address: String? = null,

    @field:SerializedName("phoneNumber")
    val phoneNumber: String? = null,

    @field:SerializedName("city")
    val city: String? = null,

    @field:SerializedName("addressName")
    val addressName: String? = null,

    @field:SerializedName("corporateEmail")
    val corporateEmail: String? = null,

    @field:SerializedName("building")
    val building: String? = null,

    @field:SerializedName("note")
    val note: String? = null
)
