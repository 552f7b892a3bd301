/*
 * Holds one meat item as Gson reads it from JSON: each @SerializedName gives the exact key, with
 * its mixed casing, that fills the property beside it. The class has no logic, so it is only as
 * useful as the values that code reading it copes with.
 */
package com.app.almawashi.data.model.itemdetails

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor; Gson
 * can use it, letting absent keys keep their defaults. That means null for all properties except
 * is_Fast_Delivery, which stays false. Properties typed Any? take whatever JSON value arrives, so
 * a number comes back as a Double and a string as a String. Callers must check the type before
 * use.
 */
data class MeatItem(
    @SerializedName("number_Of_Units")
    val numberOfUnits: Int? = null,
    @SerializedName("animal_Meat_Type_Id")
    val animalMeatTypeId: Int? = null,
    @SerializedName("is_Top_Item")
    val isTopItem: Any? = null,
    @SerializedName("is_LiveStock")
    val isLiveStock: Any? = null,
    @SerializedName("vendor_Id")
    val vendorId: Int? = null,
    @SerializedName("price_Of_Unit")
    val priceOfUnit: Double? = null,
    @SerializedName("is_Available_For_Eid")
    val isAvailableForEid: Any? = null,
    @SerializedName("is_Ingredients")
    val is_Ingredients: Boolean? = null,
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("is_Available_For_Charity")
    val isAvailableForCharity: Any? = null,
    @SerializedName("meat_Description")
    val meatDescription: String? = null,
    @SerializedName("item_Photo_Attach_path")
    val itemPhotoAttachPath: String? = null,
    @SerializedName("recipeID")
    val recipeID: Int? = null,
    @SerializedName("country_Flag")
    val countryFlag: Any? = null,
    @SerializedName("item_Photo_MimeType")
    val itemPhotoMimeType: Any? = null,
    @SerializedName("country_Of_Origin_Id")
    val countryOfOriginId: Int? = null,
    @SerializedName("meat_Cut_Type_Id")
    val meatCutTypeId: Int? = null,
    @SerializedName("max_Stock_Per_Order")
    val maxStockPerOrder: Int? = null,
    @SerializedName("top_Item_Attach_path")
    val topItemAttachPath: Any? = null,
    @SerializedName("top_Item_MimeType")
    val topItemMimeType: Any? = null,
    @SerializedName("offer_Label")
    val offerLabel: Boolean? = null,
    @SerializedName("average_Rate")
    val averageRate: Float? = null,
    @SerializedName("meat_Name")
    val meatName: String? = null,
    @SerializedName("unit_Id")
    val unitId: Int? = null,
    @SerializedName("individual_Item_Code_Id")
    val individualItemCodeId: Int? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("showCutTypePrices")
    val showCutTypePrices: Boolean? = null,
    @SerializedName ("vendor_Name")
    val vendorName: String? = null,
        @SerializedName("threshold")
        val threshold: Int? = null,
    @SerializedName ("allowNotification")
    val allowNotification: Boolean? = null,
    @SerializedName("is_Fast_Delivery")
    val is_Fast_Delivery: Boolean = false
)
