/*
 * Gson-mapped page of filter results: the total page count and the matching meat items, typed as
 * CartItem.
 */
package com.app.almawashi.data.network.response.individual.filter.resultlist

import com.app.almawashi.data.model.cart.CartItem
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class FilterPayload(

	@SerializedName("pageCount")
	val pageCount: Int? = null,

	@SerializedName("meatItems")
	val meatItems: List<CartItem>? = null
) : Serializable
