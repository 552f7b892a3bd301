/*
 * Describes one top banner as Gson reads it from JSON, with every field nullable and defaulting to
 * null so that missing keys leave fields null.
 */
package com.app.almawashi.data.model.dashboard.banners

import com.app.almawashi.data.model.cart.CartItem
import com.google.gson.annotations.SerializedName

/**
 * updateDate is typed Any, so Gson fills it with whatever JSON value arrives, and cartItems holds
 * a single CartItem object rather than a list.
 */
data class TopBannerItemsItem(

	@field:SerializedName("bannerItem_Name")
	val bannerItemName: String? = null,

	@field:SerializedName("groupName")
	val groupName: String? = null,

	@field:SerializedName("updateDate")
	val updateDate: Any? = null,

	@field:SerializedName("groupId")
	val groupId: Int? = null,

	@field:SerializedName("top_Logo_MimeType")
	val topLogoMimeType: String? = null,

	@field:SerializedName("id")
	val id: Int? = null,

	@field:SerializedName("cartItems")
	val cartItems: CartItem? = null,

	@field:SerializedName("top_Logo_Attach_path")
	val topLogoAttachPath: String? = null,

	@field:SerializedName("bannerItem_Description")
	val bannerItemDescription: String? = null
)
