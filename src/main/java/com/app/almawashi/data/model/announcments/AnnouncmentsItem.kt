package com.app.almawashi.data.model.announcments

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One announcement slide. Serializable because GetAnnouncmentsResponse travels in a Bundle;
 * imageUrl stays null when the key is missing.
 */
data class AnnouncmentsItem(

	@field:SerializedName("id")
	val id: Int? = null,

	@field:SerializedName("imageUrl")
	val imageUrl: String? = null

) : Serializable
