/*
 * Gson-mapped vendor special category item, with nullable server fields and a local flag for
 * tracking selection.
 */
package com.app.almawashi.data.network.response.individual

import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so Kotlin emits a no-arg constructor and keys missing from the
 * JSON keep these defaults.
 */
data class VendorSpecialCategoryPayloadItem(
    var isSelected :Boolean = false,
    @SerializedName("logo_Attach_MimeType")
    val logoAttachMimeType: Any? = null,
    @SerializedName("specialCategory_Name")
    val specialCategoryName: String? = null,
    @SerializedName("display_Order")
    val displayOrder: Int? = null,
    @SerializedName("logo_Attach_Path")
    val logoAttachPath: Any? = null,
    @SerializedName("id")
    val id: Int? = null
)
