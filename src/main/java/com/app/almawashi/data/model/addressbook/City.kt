/*
 * Holds one city record as Gson reads it from JSON, each property bound to its JSON key by
 * @SerializedName so the Kotlin names can change without breaking parsing. Implementing
 * Serializable lets a City be written out with Java serialization.
 */
package com.app.almawashi.data.model.addressbook

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property is nullable with a null default, so a key missing from the JSON stays null;
 * properties typed Any or List<Any?> accept any JSON shape, which Gson turns into its default
 * maps, lists, strings, doubles or booleans.
 */
data class City(
		@SerializedName("city")
		val city: String? = null,
		@SerializedName("englishName")
		val englishName: String? = null,
		@SerializedName("country")
		val country: Any? = null,
		@SerializedName("updateDate")
		val updateDate: String? = null,
		@SerializedName("updatedBy")
		val updatedBy: String? = null,
		@SerializedName("comments")
		val comments: Any? = null,
		@SerializedName("individualAddresses")
		val individualAddresses: List<Any?>? = null,
		@SerializedName("individualNormalPickupLocations")
		val individualNormalPickupLocations: List<Any?>? = null,
		@SerializedName("individualRegistration")
		val individualRegistration: List<Any?>? = null,
		@SerializedName("isVisible")
		val isVisible: Any? = null,
		@SerializedName("configHomeOrdersDeliveryDate")
		val configHomeOrdersDeliveryDate: List<Any?>? = null,
		@SerializedName("creationDate")
		val creationDate: String? = null,
		@SerializedName("countryId")
		val countryId: Int? = null,
		@SerializedName("configCharityOrderDeliveryDate")
		val configCharityOrderDeliveryDate: List<Any?>? = null,
		@SerializedName("arabicName")
		val arabicName: String? = null,
		@SerializedName("createdBy")
		val createdBy: String? = null,
		@SerializedName("almawashiProductionLines")
		val almawashiProductionLines: List<Any?>? = null,
		@SerializedName("vendor")
		val vendor: List<Any?>? = null,
		@SerializedName("id")
		val id: Int? = null
) : Serializable
