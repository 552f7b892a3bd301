/*
 * Holds one saved delivery address as Gson reads or writes it in JSON, each property bound to the
 * key in its SerializedName annotation. Only area, areaId and cityId are var, so callers can
 * change them after the object is built. Java serialization of the whole object works only when
 * the values held in city and the Any-typed fields are themselves serializable.
 */
package com.app.almawashi.data.model.addressbook

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor; Gson can build
 * through it, leaving absent keys at their defaults, such as areaId at 0 rather than null.
 */
data class AddressBookItem(
    @SerializedName("isFastDelivery") val isFastDelivery: Boolean? = null,
    @SerializedName("area") var area: String? = null,
    @SerializedName("areaId") var areaId: Int = 0,
    @SerializedName("note") val note: String? = null,
    @SerializedName("updateDate") val updateDate: String? = null,
    @SerializedName("address") val address: String? = null,
    @SerializedName("block") val block: String? = null,
    @SerializedName("street") val street: String? = null,
    @SerializedName("updatedBy") val updatedBy: Any? = null,
    @SerializedName("individual") val individual: Any? = null,
    @SerializedName("cityName") val cityName: String? = null,
    @SerializedName("city") val city: City? = null,
    @SerializedName("latitude") val latitude: String? = null,
    @SerializedName("individualOrders") val individualOrders: List<Any>? = null,
    @SerializedName("isDefaultAddress") val isDefaultAddress: Boolean? = null,
    @SerializedName("cityId") var cityId: Int? = null,
    @SerializedName("individualId") val individualId: Int? = null,
    @SerializedName("creationDate") val creationDate: String? = null,
    @SerializedName("building") val building: String? = null,
    @SerializedName("createdBy") val createdBy: String? = null,
    @SerializedName("addressName") val addressName: String? = null,
    @SerializedName("id") val id: Int? = null,
    @SerializedName("longitude") val longitude: String? = null,
    @SerializedName("completeAddress") val completeAddress: String? = null
) : Serializable
