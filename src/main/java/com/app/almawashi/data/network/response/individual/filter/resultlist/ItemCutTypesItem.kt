/*
 * Gson model for one cutting type offered for a meat item, linking meat and cut ids with a name
 * and price.
 */
package com.app.almawashi.data.network.response.individual.filter.resultlist

import com.google.gson.annotations.SerializedName

data class ItemCutTypesItem(

	@SerializedName("meat_Id")
	val meatId: Int? = null,

	@SerializedName("cuttingType_Name")
	val cuttingTypeName: String? = null,

	@SerializedName("cuttingType_Id")
	val cuttingTypeId: Int? = null,

	@SerializedName("price")
	val price: Double? = null
)
