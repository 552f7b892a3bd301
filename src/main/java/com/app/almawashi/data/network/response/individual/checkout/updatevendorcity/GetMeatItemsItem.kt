/*
 * Holds one cart meat item as decoded from a JSON response by Gson, keeping its vendor, price,
 * quantity, stock and availability fields. Each property is bound to its JSON key through
 * @SerializedName, so keys such as "meat_Name" or "price_Of_Unit" must stay spelled exactly as the
 * server sends them.
 */
package com.app.almawashi.data.network.response.individual.checkout.updatevendorcity

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also gives the class a no-argument constructor, and
 * Gson leaves null in any property whose key is absent. Properties typed Any? take whatever Gson
 * builds for that JSON value, for example a Double for a number, a String for text or a map for an
 * object, so callers must check the type before use.
 */
data class GetMeatItemsItem(
    @SerializedName("specialCategoryId")
    val specialCategoryId: Any? = null,
    @SerializedName("itemCutTypes")
    val itemCutTypes: Any? = null,
    @SerializedName("vendorId")
    val vendorId: Int? = null,
    @SerializedName("isItemServedInCity")
    val isItemServedInCity: Any? = null,
    @SerializedName("itemCutPrice")
    val itemCutPrice: Double? = null,
    @SerializedName("isSpecialItem")
    val isSpecialItem: Any? = null,
    @SerializedName("meatCutType")
    val meatCutType: Any? = null,
    @SerializedName("isAvailableForEid")
    val isAvailableForEid: Boolean? = null,
    @SerializedName("meat_Name")
    val meatName: String? = null,
    @SerializedName("price_Of_Unit")
    val priceOfUnit: Double? = null,
    @SerializedName("countryOfOriginId")
    val countryOfOriginId: Int? = null,
    @SerializedName("cartItemId")
    val cartItemId: Int? = null,
    @SerializedName("meat_Name_Arabic")
    val meatNameArabic: Any? = null,
    @SerializedName("item_Photo_Attach_path")
    val itemPhotoAttachPath: Any? = null,
    @SerializedName("quantity")
    val quantity: Int? = null,
    @SerializedName("itemCuttingTypeId")
    val itemCuttingTypeId: Any? = null,
    @SerializedName("showCutTypePrices")
    val showCutTypePrices: Any? = null,
    @SerializedName("isIngredients")
    val isIngredients: Any? = null,
    @SerializedName("finalQuantity")
    val finalQuantity: Int? = null,
    @SerializedName("isAvailableForCharity")
    val isAvailableForCharity: Boolean? = null,
    @SerializedName("indRegistrationId")
    val indRegistrationId: Int? = null,
    @SerializedName("numberOfUnits")
    val numberOfUnits: Int? = null,
    @SerializedName("meatItemId")
    val meatItemId: Int? = null,
    @SerializedName("offer_Label")
    val offerLabel: Any? = null,
    @SerializedName("isLiveStock")
    val isLiveStock: Boolean? = null,
    @SerializedName("maximum_Available_Stock_Per_Order")
    val maximumAvailableStockPerOrder: Int? = null,
    @SerializedName("vendor_Name")
    val vendorName: Any? = null,
    @SerializedName("status")
    val status: String? = null
)
