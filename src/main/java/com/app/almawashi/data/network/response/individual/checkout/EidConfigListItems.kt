/*
 * Maps one country's Eid settings from JSON using Gson: whether pickup and delivery are active,
 * plus audit fields kept as raw strings.
 */
package com.app.almawashi.data.network.response.individual.checkout

import com.google.gson.annotations.SerializedName

/**
 * Every field is a nullable val that defaults to null, so an absent isPickupActive or
 * isDeliveryActive reads as null rather than false.
 */
data class EidConfigListItems(

	@field:SerializedName("id")
	val id: Int? = null,

	@field:SerializedName("isPickupActive")
	val isPickupActive: Boolean? = null,

	@field:SerializedName("isDeliveryActive")
	val isDeliveryActive: Boolean? = null,

	@field:SerializedName("countryId")
	val countryId: Int? = null,

	@field:SerializedName("createdBy")
	val createdBy: String? = null,

	@field:SerializedName("creationDate")
	val creationDate: String? = null,

	@field:SerializedName("updatedBy")
	val updatedBy: String? = null,

	@field:SerializedName("updateDate")
	val updateDate: String? = null
)
