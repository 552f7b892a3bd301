/*
 * Holds the fields of an address-book entry for an individual as a request body, with each
 * property bound to the JSON key in its SerializedName annotation on the backing field.
 */
package com.app.almawashi.data.network.request.individual.addressbook

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so callers can fill in any subset. All are var
 * except updateDate, which can only be set through the constructor or copy.
 */
data class AddAddressRequest(

    @field:SerializedName("area")
    var area: String? = null,

    @field:SerializedName("areaId")
    var areaId: Int? = null,

    @field:SerializedName("note")
    var note: String? = null,

    @field:SerializedName("updateDate")
    val updateDate: String? = null,

    @field:SerializedName("address")
    var address: String? = null,

    @field:SerializedName("updatedBy")
    var updatedBy: String? = null,

    @field:SerializedName("latitude")
    var latitude: String? = null,

    @field:SerializedName("isDefaultAddress")
    var isDefaultAddress: Boolean? = null,

    @field:SerializedName("cityId")
    var cityId: Int? = null,

    @field:SerializedName("individualId")
    var individualId: Int? = null,

    @field:SerializedName("creationDate")
    var creationDate: String? = null,

    @field:SerializedName("building")
    var building: String? = null,

    @field:SerializedName("createdBy")
    var createdBy: String? = null,

    @field:SerializedName("addressName")
    var addressName: String? = null,

    @field:SerializedName("id")
    var id: Int? = null,

    @field:SerializedName("longitude")
    var longitude: String? = null,

    @field:SerializedName("block")
    var block: String? = null
)
