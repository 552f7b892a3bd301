/*
 * A serializable cart line holding item, vendor, stock and pricing fields, plus a derived per-unit
 * price. That price adds the cost of the chosen cutting type, found by matching itemCuttingTypeId
 * against itemCutTypes, to price_Of_Unit.
 */
package com.app.almawashi.data.model.cart

import com.app.almawashi.data.model.itemdetails.CuttingTypesItem
import java.io.Serializable

data class CartItem(
    var isFastDelivery: Boolean = false,
    val item_Photo_Attach_path: String? = null,
    var quantity: Int = 1,
    val specialCategoryId: Int? = null,
    val vendorId: Int? = null,
    val isSpecialItem: Boolean? = null,
    val isAvailableForCharity: Boolean = false,
    val isIngredients: Boolean = false,
    val indRegistrationId: Int? = null,
    var meatItemId: Int? = null,
    val isAvailableForEid: Boolean = false,
    val isEquipment: Boolean = false,
    val offer_Label: Boolean? = null,
    val price_Of_Unit: Double? = null,
    val meat_Name: String? = null,
    val vendor_Name: String? = null,
    val countryOfOriginId: Int? = null,
    val cartItemId: Int? = null,
    val status: String? = null,
    val maximum_Available_Stock_Per_Order: Int = 0,
    val isLiveStock: Boolean = false,
    var itemCuttingTypeId: Int? = null,
    var average_Rate: Float? = 0.0f,
    var showCutTypePrices: Boolean? = null,
    var numberOfUnits: Int = 0,
    var itemCutTypes: List<CuttingTypesItem>? = null,
    val virtual_Unit_Desc: String? = null,
    var isItemServedInCity: Boolean = true,
    var validateCuttingType: Boolean? = false
) : Serializable {

    /**
     * The per-unit price ignores quantity and numberOfUnits. It throws if price_Of_Unit is null,
     * or if the matched cut type's price is null. For example, a unit price of 50.0 with a matched
     * cut priced 5.0 gives 55.0, and no match gives 50.0.
     */
    val totalItemPriceForSingleItem: Double
        get() {
            return if (itemCuttingTypeId != null && itemCutTypes != null) {
                val cutTypeIndex = cutTypeIndex
                if (cutTypeIndex != -1) {
                    this@CartItem.price_Of_Unit!! + this@CartItem.itemCutTypes!![cutTypeIndex]
                        .price!!
                } else {
                    this@CartItem.price_Of_Unit!!
                }
            } else {
                this@CartItem.price_Of_Unit!!
            }
        }

    /**
     * Returns the index of the first cut type with a matching ID, or -1 when the list is null or
     * nothing matches.
     */
    val cutTypeIndex: Int
        get() {
            itemCutTypes?.let {
                for (i in 0 until it.size) {
                    if (itemCutTypes!![i].cuttingTypeId == itemCuttingTypeId) {
                        return i
                    }
                }
            }
            return -1
        }
}
