/*
 * One country option for the origin filter, with id, name, flag and dialing code; the name's JSON
 * key is country_Name.
 */
package com.app.almawashi.data.network.response.individual.filter.countryorigin

import com.google.gson.annotations.SerializedName

data class PayloadCountryOriginItem(

	@SerializedName("countryFlag")
	val countryFlag: String? = null,

	@SerializedName("country_Name")
	val countryName: String? = null,

	@SerializedName("id")
	val id: Int? = null,

	@SerializedName("dialingCode")
	val dialingCode: String? = null

)
