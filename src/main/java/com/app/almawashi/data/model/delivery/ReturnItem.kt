/*
 * Holds one returned line item as mutable Gson-mapped fields; Serializable lets it travel through
 * Java serialization.
 */
package com.app.almawashi.data.model.delivery

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The total is stored apart from qty and unitPrice; nothing here computes or checks it.
 */
data class ReturnItem(
    @SerializedName("qty")
    var qty: Int? = null,
    @SerializedName("cutType")
    var cutType: String? = null,
    @SerializedName("itemName")
    var itemName: String? = null,
    @SerializedName("unitPrice")
    var unitPrice: Double? = null,
    @SerializedName("total")
    var total: Double? = null,
    @SerializedName("itemId")
    var itemId: Int? = null

):Serializable
