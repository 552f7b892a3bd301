// Stub API server (a stand-in for the app's backend, written from the app's API in ApiService.kt):
// shared builders that turn the shop's catalogue records (ShopData.kt) into the app's own model
// classes, in the request's language, from the live state (stock, reviews). Routes of every area
// use them so one item looks the same on the dashboard, in lists, in the cart and in banners.
package com.app.almawashi.stubserver

import com.app.almawashi.data.model.cart.CartItem
import com.app.almawashi.data.model.dashboard.itemslist.IndividualItemsItem
import com.app.almawashi.data.model.dashboard.itemslist.RecipeItemsItem
import com.app.almawashi.data.model.dashboard.itemslist.VendorItemsItem
import com.app.almawashi.data.model.itemdetails.CuttingTypesItem

/** Stock status as the app compares it ("OUTOFSTOCK" hides add-to-cart). */
fun ShopItem.stockStatus(): String = if (stock <= 0) "OUTOFSTOCK" else "INSTOCK"

/** How many units one order may take now: the per-order limit, capped by stock. */
fun ShopItem.maxNowPerOrder(): Int = minOf(maxPerOrder, maxOf(stock, 0))

/**
 * Items sold in [countryId] (by their vendor's country) by vendors that deliver to [cityId]
 * (null = any city).
 */
fun ShopState.itemsFor(countryId: Int, cityId: Int?): List<ShopItem> = items.filter { item ->
    val v = vendor(item.vendorId) ?: return@filter false
    v.countryId == countryId && servesCity(v, cityId)
}

fun ShopState.vendorsFor(countryId: Int, cityId: Int?): List<ShopVendor> =
    vendors.filter { it.countryId == countryId && servesCity(it, cityId) }

fun ShopState.recipesFor(countryId: Int): List<ShopRecipe> =
    recipes.filter { it.countryIds.isEmpty() || countryId in it.countryIds }

fun ShopState.cutTypesOf(item: ShopItem, language: String): List<CuttingTypesItem> = item.cuts.mapNotNull { cut ->
    val type = cutType(cut.cutTypeId) ?: return@mapNotNull null
    CuttingTypesItem(
        meatId = item.id,
        cuttingTypeId = type.id,
        price = cut.price,
        cuttingType_Name = loc(language, type.name, type.nameAr),
        meat_Name = loc(language, item.name, item.nameAr),
    )
}

fun ShopState.unitDescription(item: ShopItem, language: String): String =
    weightUnit(item.unitId)?.let { loc(language, it.name, it.nameAr) } ?: ""

/**
 * An item as the dashboard and the item lists show it. cartItemId is the line of a server cart, 0
 * for none: the app's cart offers "remove" only on lines that carry one (CartRecyclerItems), and a
 * guest's lines are copies of these items.
 */
fun ShopState.individualItem(item: ShopItem, language: String, cartLineId: Int? = null): IndividualItemsItem {
    val vendor = vendor(item.vendorId)
    return IndividualItemsItem(
        cartItemId = cartLineId ?: 0,
        meatItemId = item.id,
        virtualUnitDesc = unitDescription(item, language),
        specialCategoryId = item.specialCategoryIds.firstOrNull() ?: item.typeId,
        itemPhotoAttachPath = image(item.photo),
        virtualUnitsId = item.unitId,
        isLiveStock = item.liveStock,
        isSpecialItem = item.specialCategoryIds.isNotEmpty(),
        isIngredients = item.ingredients,
        vendorId = item.vendorId,
        priceOfUnit = item.price,
        isAvailableForEid = item.eid,
        isEquipment = item.equipment,
        meatName = loc(language, item.name, item.nameAr),
        meatDescription = loc(language, item.description, item.descriptionAr),
        isAvailableForCharity = item.charity,
        indRegistrationId = null,
        isFastDelivery = item.fastDelivery,
        offerLabel = item.offer,
        countryOfOriginId = item.originId,
        vendorName = vendor?.let { loc(language, it.name, it.nameAr) } ?: "",
        status = item.stockStatus(),
        averageRate = averageRate(item.id),
        maximumAvailableStockPerOrder = item.maxNowPerOrder(),
        numberOfUnits = maxOf(item.stock, 0),
        itemCutTypes = cutTypesOf(item, language),
        showCutTypePrices = item.showCutTypePrices,
    )
}

/** An item as a CartItem (lists, banners that open an item, cart lines); cartItemId as in [individualItem]. */
fun ShopState.cartItem(
    item: ShopItem,
    language: String,
    quantity: Int = 1,
    cutTypeId: Int? = null,
    cartLineId: Int? = null,
    customerId: Int? = null,
    cityId: Int? = null,
): CartItem {
    val vendor = vendor(item.vendorId)
    return CartItem(
        isFastDelivery = item.fastDelivery,
        item_Photo_Attach_path = image(item.photo),
        quantity = quantity,
        specialCategoryId = item.specialCategoryIds.firstOrNull() ?: item.typeId,
        vendorId = item.vendorId,
        isSpecialItem = item.specialCategoryIds.isNotEmpty(),
        isAvailableForCharity = item.charity,
        isIngredients = item.ingredients,
        indRegistrationId = customerId,
        meatItemId = item.id,
        isAvailableForEid = item.eid,
        isEquipment = item.equipment,
        offer_Label = item.offer,
        price_Of_Unit = item.price,
        meat_Name = loc(language, item.name, item.nameAr),
        vendor_Name = vendor?.let { loc(language, it.name, it.nameAr) } ?: "",
        countryOfOriginId = item.originId,
        cartItemId = cartLineId ?: 0,
        status = item.stockStatus(),
        maximum_Available_Stock_Per_Order = item.maxNowPerOrder(),
        isLiveStock = item.liveStock,
        itemCuttingTypeId = cutTypeId,
        average_Rate = averageRate(item.id) ?: 0f,
        showCutTypePrices = item.showCutTypePrices,
        numberOfUnits = maxOf(item.stock, 0),
        itemCutTypes = cutTypesOf(item, language),
        virtual_Unit_Desc = unitDescription(item, language),
        isItemServedInCity = vendor == null || servesCity(vendor, cityId),
    )
}

fun ShopState.vendorItem(vendor: ShopVendor, language: String): VendorItemsItem = VendorItemsItem(
    logoAttachPath = image(vendor.logo),
    id = vendor.id,
    vendorName = loc(language, vendor.name, vendor.nameAr),
    vendorDescription = loc(language, vendor.description, vendor.descriptionAr),
    is_Almawshi_Vendor = vendor.almawashiVendor,
    main_Mobile = vendor.mainMobile,
    countryId = vendor.countryId,
)

fun ShopState.recipeItem(recipe: ShopRecipe, language: String): RecipeItemsItem = RecipeItemsItem(
    recipeDescription = loc(language, recipe.description, recipe.descriptionAr),
    logoAttachPath = image(recipe.image),
    id = recipe.id,
    recipeName = loc(language, recipe.name, recipe.nameAr),
)
