package com.app.almawashi.data.model.partners

import com.google.gson.annotations.SerializedName

/**
 * Data model representing a partner entity.
 *
 * @property updateDate The date when the partner details were last updated (Optional).
 * @property updatedBy The user who last updated the partner's details (Optional).
 * @property createdBy The user who created the partner entry (Optional).
 * @property imagePath The file path to the partner's image.
 * @property deactivatedDate The date when the partner was deactivated (Optional).
 * @property id The unique identifier of the partner (Optional).
 * @property title The title or name of the partner (Optional).
 * @property imageMimeType The MIME type of the partner's image (Optional).
 * @property creationDate The date when the partner entry was created (Optional).
 * @property isActive Indicates whether the partner is currently active (Optional).
 * @property countryId The unique identifier for the country associated with the partner (Optional).
 * @property deactivatedBy The user who deactivated the partner (Optional).
 */
data class PartnersListItem(
        @SerializedName("updateDate") val updateDate: String? = null,
        @SerializedName("updatedBy") val updatedBy: String? = null,
        @SerializedName("createdBy") val createdBy: String? = null,
        @SerializedName("imagePath")  val imagePath: String = "",
        @SerializedName("deactivatedDate") val deactivatedDate: String? = null,
        @SerializedName("id") val id: Int? = null,
        @SerializedName("title") val title: String? = null,
        @SerializedName("imageMimeType") val imageMimeType: String? = null,
        @SerializedName("creationDate") val creationDate: String? = null,
        @SerializedName("isActive") val isActive: Boolean? = null,
        @SerializedName("countryId") val countryId: Int? = null,
        @SerializedName("deactivatedBy") val deactivatedBy: String? = null
)
