/*
 * Holds one meat item as a JSON object shape read and written by Gson, with names and descriptions
 * in two languages, price, stock and weight figures, availability flags, photo paths and audit
 * strings. Every property is nullable and defaults to null, so a key absent from the JSON leaves
 * its property null. By default Gson omits null properties when serializing an instance. Related
 * objects and lists are typed Any, so Gson fills them with generic maps, lists, strings, numbers
 * or booleans rather than typed models.
 */
package com.app.almawashi.data.model.checkout.post

import com.google.gson.annotations.SerializedName

/**
 * Because every constructor parameter has a default, Kotlin also emits a no-argument constructor,
 * and Gson can build instances through it so the null defaults hold. Each SerializedName value
 * equals its property name, so renaming a property in Kotlin keeps the JSON key unchanged. Int
 * fields such as id or threshold need whole JSON numbers; a value like 2.5 makes Gson throw, while
 * numberOfUnits, priceOfUnit and averageWeight accept fractions. Date fields stay raw strings and
 * are not parsed here. The generated equals and hashCode compare every property, including the
 * untyped nested values.
 */
data class IndividualMeatItem(
    @SerializedName("englishName") val englishName: String? = null,
    @SerializedName("updateDate") val updateDate: String? = null,
    @SerializedName("individualsItemsTransactions") val individualsItemsTransactions: List<Any?>? = null,
    @SerializedName("reviewRatingItems") val reviewRatingItems: List<Any?>? = null,
    @SerializedName("specialCategoryId") val specialCategoryId: Int? = null,
    @SerializedName("isTopItem") val isTopItem: Boolean? = null,
    @SerializedName("englishDescription") val englishDescription: String? = null,
    @SerializedName("virtualUnitsId") val virtualUnitsId: Int? = null,
    @SerializedName("vendorId") val vendorId: Int? = null,
    @SerializedName("threshold") val threshold: Int? = null,
    @SerializedName("individualCartList") val individualCartList: List<Any?>? = null,
    @SerializedName("recipesIndividualMeatItems") val recipesIndividualMeatItems: List<Any?>? = null,
    @SerializedName("isSpecialItem") val isSpecialItem: Boolean? = null,
    @SerializedName("specialCategory") val specialCategory: Any? = null,
    @SerializedName("arabicName") val arabicName: String? = null,
    @SerializedName("meatCutType") val meatCutType: Any? = null,
    @SerializedName("itemPhotoMimeType") val itemPhotoMimeType: String? = null,
    @SerializedName("isAvailableForEid") val isAvailableForEid: Boolean? = null,
    @SerializedName("vendor") val vendor: Any? = null,
    @SerializedName("topItemMimeType") val topItemMimeType: String? = null,
    @SerializedName("id") val id: Int? = null,
    @SerializedName("arabicDescription") val arabicDescription: String? = null,
    @SerializedName("countryOfOriginId") val countryOfOriginId: Int? = null,
    @SerializedName("virtualUnits") val virtualUnits: Any? = null,
    @SerializedName("updatedBy") val updatedBy: String? = null,
    @SerializedName("meatCutTypeId") val meatCutTypeId: Int? = null,
    @SerializedName("showCutTypePrices") val showCutTypePrices: Boolean? = null,
    @SerializedName("animalMeatType") val animalMeatType: Any? = null,
    @SerializedName("isIngredients") val isIngredients: Any? = null,
    @SerializedName("topItemMobilePhotoMimeType") val topItemMobilePhotoMimeType: String? = null,
    @SerializedName("creationDate") val creationDate: String? = null,
    @SerializedName("individualItemCodeId") val individualItemCodeId: Int? = null,
    @SerializedName("isAvailableForCharity") val isAvailableForCharity: Boolean? = null,
    @SerializedName("itemPhotoAttachPath") val itemPhotoAttachPath: String? = null,
    @SerializedName("numberOfUnits") val numberOfUnits: Double? = null,
    @SerializedName("topItemMobilePhotoAttachPath") val topItemMobilePhotoAttachPath: String? = null,
    @SerializedName("topItemAttachPath") val topItemAttachPath: String? = null,
    @SerializedName("maximumAvailableStockPerOrder") val maximumAvailableStockPerOrder: Int? = null,
    @SerializedName("animalMeatTypeId") val animalMeatTypeId: Int? = null,
    @SerializedName("createdBy") val createdBy: String? = null,
    @SerializedName("priceOfUnit") val priceOfUnit: Double? = null,
    @SerializedName("isLiveStock") val isLiveStock: Boolean? = null,
    @SerializedName("isOfferLabel") val isOfferLabel: Boolean? = null,
    @SerializedName("countryOfOrigin") val countryOfOrigin: Any? = null,
    @SerializedName("averageWeight") val averageWeight: Double? = null,
    @SerializedName("individualItemCode") val individualItemCode: Any? = null,
    @SerializedName("status") val status: String? = null
)
