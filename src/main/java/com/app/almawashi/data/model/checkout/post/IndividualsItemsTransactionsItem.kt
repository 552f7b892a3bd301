/*
 * Holds one transaction line of an individual order as Gson reads it from or writes it to JSON,
 * keeping the price, quantity, vendor, status and creation and update fields together.
 */
package com.app.almawashi.data.model.checkout.post

import com.google.gson.annotations.SerializedName

data class IndividualsItemsTransactionsItem(
    @SerializedName("updateDate")
    val updateDate: String? = null,
    @SerializedName("cuttingTypesPrice")
    val cuttingTypesPrice: Any? = null,
    @SerializedName("quantity")
    val quantity: Int? = null,
    @SerializedName("updatedBy")
    val updatedBy: String? = null,
    @SerializedName("individualMeatItemUnit")
    val individualMeatItemUnit: Int? = null,
    @SerializedName("finalPrice")
    val finalPrice: Double? = null,
    @SerializedName("vendorId")
    val vendorId: Int? = null,
    @SerializedName("individualMeatItemUnitNavigation")
    val individualMeatItemUnitNavigation: Any? = null,
    @SerializedName("finalQuantity")
    val finalQuantity: Int? = null,
    @SerializedName("individualMeatItem")
    val individualMeatItem: IndividualMeatItem? = null,
    @SerializedName("creationDate")
    val creationDate: String? = null,
    @SerializedName("individualOrderId")
    val individualOrderId: Int? = null,
    @SerializedName("createdBy")
    val createdBy: String? = null,
    @SerializedName("productionLine")
    val productionLine: Any? = null,
    @SerializedName("price")
    val price: Double? = null,
    @SerializedName("vendor")
    val vendor: Any? = null,
    @SerializedName("isAlmawshiVendor")
    val isAlmawshiVendor: Boolean? = null,
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("individualMeatItemId")
    val individualMeatItemId: Int? = null,
    @SerializedName("cuttingTypesPriceId")
    val cuttingTypesPriceId: Any? = null,
    @SerializedName("productionLineId")
    val productionLineId: Any? = null,
    @SerializedName("status")
    val status: String? = null
)
