/*
 * Gson model of one pickup location, holding address text parts, city and country ids, and audit
 * fields for creation and updates.
 */
package com.app.almawashi.data.network.response.individual.checkout

import com.google.gson.annotations.SerializedName

data class IndividualNormalPickupLocationsListItem(

	@SerializedName("area")
	val area: String? = null,

	@SerializedName("country")
	val country: Any? = null,

	@SerializedName("updateDate")
	val updateDate: String? = null,

	@SerializedName("address")
	val address: String? = null,

	@SerializedName("updatedBy")
	val updatedBy: String? = null,

	@SerializedName("city")
	val city: Any? = null,

	@SerializedName("individualOrders")
	val individualOrders: List<Any?>? = null,

	@SerializedName("cityId")
	val cityId: Int? = null,

	@SerializedName("creationDate")
	val creationDate: String? = null,

	@SerializedName("countryId")
	val countryId: Int? = null,

	@SerializedName("building")
	val building: String? = null,

	@SerializedName("createdBy")
	val createdBy: String? = null,

	@SerializedName("addressName")
	val addressName: String? = null,

	@SerializedName("id")
	val id: Int? = null
)
