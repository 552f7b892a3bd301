/*
 * Holds one address record that Gson builds from JSON, mapping each key named in a SerializedName
 * annotation onto the field beside it. Every property is nullable and defaults to null, so a key
 * missing from the JSON leaves its field null rather than failing the parse.
 */
package com.app.almawashi.data.model.addressbook

import com.google.gson.annotations.SerializedName

/**
 * Latitude and longitude stay strings, so callers must parse them before doing any arithmetic.
 * Fields typed Any?, and the items of individualOrders, receive Gson's untyped forms (maps, lists,
 * strings, numbers or booleans). Being a data class, equality compares all eighteen fields.
 */
data class IndividualAddressesItem(
    @field:SerializedName("area")
    val area: String? = null,
    @field:SerializedName("note")
    val note: String? = null,
    @field:SerializedName("updateDate")
    val updateDate: String? = null,
    @field:SerializedName("address")
    val address: String? = null,
    @field:SerializedName("updatedBy")
    val updatedBy: Any? = null,
    @field:SerializedName("individual")
    val individual: Any? = null,
    @field:SerializedName("latitude")
    val latitude: String? = null,
    @field:SerializedName("individualOrders")
    val individualOrders: List<Any?>? = null,
    @field:SerializedName("isDefaultAddress")
    val isDefaultAddress: Boolean? = null,
    @field:SerializedName("cityId")
    val cityId: Int? = null,
    @field:SerializedName("individualId")
    val individualId: Int? = null,
    @field:SerializedName("creationDate")
    val creationDate: String? = null,
    @field:SerializedName("building")
    val building: String? = null,
    @field:SerializedName("createdBy")
    val createdBy: String? = null,
    @field:SerializedName("addressName")
    val addressName: String? = null,
    @field:SerializedName("id")
    val id: Int? = null,
    @field:SerializedName("longitude")
    val longitude: String? = null,
    @field:SerializedName("completeAddress")
    val completeAddress: Any? = null
)
