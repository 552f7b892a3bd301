// Stub API server (a stand-in for the app's backend, written from the app's API in ApiService.kt):
// the routes of browsing the shop. MeatItemsActivity lists items by category (and category type),
// by vendor (and its special categories), by recipe, by item code, or by the filter / search
// (Filters/FilterMeatItems); pages are 0-based and hold ShopState.browsePageSize items. The
// filter screen (FilterByActivity) asks meat types, their cut types, and the vendors and origin
// countries of the items in its scope. DashboardDetailsActivity asks one item (Product/GetMeatItem)
// and "notify me when available"; the review screens read and add reviews. Items are those sold in
// the request's country by vendors serving its city, as the dashboard shows them.
package com.app.almawashi.stubserver

import com.app.almawashi.data.model.cart.CartItem
import com.app.almawashi.data.model.category.categories.itemcodemeats.ItemCodeMeatItemsResponse
import com.app.almawashi.data.model.category.categories.itemcodemeats.ItemCodeMeatsPayload
import com.app.almawashi.data.model.customerreviews.MeatItems
import com.app.almawashi.data.model.customerreviews.RatingBreakdownsItem
import com.app.almawashi.data.model.customerreviews.UserMeatReviewsItem
import com.app.almawashi.data.model.itemdetails.CutTypes
import com.app.almawashi.data.model.itemdetails.ItemCodes
import com.app.almawashi.data.model.itemdetails.MeatItem
import com.app.almawashi.data.model.itemdetails.UserMeatRatingsItem
import com.app.almawashi.data.model.itemdetails.VendorList
import com.app.almawashi.data.model.itemdetails.WeightUnits
import com.app.almawashi.data.network.request.individual.customerreviews.CustomerReviewsRequest
import com.app.almawashi.data.network.request.individual.customerreviews.WriteReviewsRequest
import com.app.almawashi.data.network.request.individual.dashboard.NotifyMeRequest
import com.app.almawashi.data.network.request.individual.filter.FilterRequest
import com.app.almawashi.data.network.response.individual.AnimalMeatTypesResponse
import com.app.almawashi.data.network.response.individual.MeatTypePayloadItem
import com.app.almawashi.data.network.response.individual.VendorSpecialCategoryPayloadItem
import com.app.almawashi.data.network.response.individual.VendorSpecialCategoryResponse
import com.app.almawashi.data.network.response.individual.category.items.CategoryItemsPayload
import com.app.almawashi.data.network.response.individual.changepassword.ChangePasswordResponse
import com.app.almawashi.data.network.response.individual.customerreviews.CustomerReviewsPayload
import com.app.almawashi.data.network.response.individual.customerreviews.CustomerReviewsResponse
import com.app.almawashi.data.network.response.individual.filter.countryorigin.FilterCountryOriginResponse
import com.app.almawashi.data.network.response.individual.filter.countryorigin.PayloadCountryOriginItem
import com.app.almawashi.data.network.response.individual.filter.cuttype.FilterCutTypeResponse
import com.app.almawashi.data.network.response.individual.filter.cuttype.PayloadCutTypeItem
import com.app.almawashi.data.network.response.individual.filter.resultlist.FilterPayload
import com.app.almawashi.data.network.response.individual.filter.resultlist.FilterResultResponse
import com.app.almawashi.data.network.response.individual.filter.vendorlist.FilterVendorListResponse
import com.app.almawashi.data.network.response.individual.filter.vendorlist.PayloadVendorItem
import com.app.almawashi.data.network.response.individual.itemdetails.GetMeatItemsPayload
import com.app.almawashi.data.network.response.individual.itemdetails.GetMeatItemsResponse
import com.app.almawashi.data.network.response.individual.recipes.RecipeMeatItemsPayload
import com.app.almawashi.data.network.response.individual.recipes.RecipeMeatItemsResponse
import com.app.almawashi.data.network.response.individual.vendors.items.CategoryMeatItemsResponse
import com.app.almawashi.data.network.response.individual.vendors.items.VendorItemsPayload
import com.app.almawashi.data.network.response.individual.vendors.items.VendorMeatItemsResponse
import java.time.Duration
import kotlin.math.roundToInt

object BrowseRoutes : Routes {

    /** What a list or filter is narrowed to; 0 = not narrowed. */
    private class Scope(
        val categoryId: Int = 0, val specialCatId: Int = 0, val vendorId: Int = 0, val recipeId: Int = 0,
        val meatTypeId: Int = 0, val cutTypeId: Int = 0, val originId: Int = 0, val itemCodeId: Int = 0,
        val searchKey: String = "", val expressOnly: Boolean = false,
    )

    override fun install(router: Router, shop: ShopState) {

        // MobileCategory/GetMeatItemsByCategoryID/{catID}/{specialId}/{pageNum}/{showExpressOnly}:
        // specialId is the category type (0 or -1: every type of the category).
        router.api("getCategoryMeatItems") { call ->
            val scope = Scope(categoryId = call.pathInt("catID"), specialCatId = call.pathInt("specialId"),
                expressOnly = call.pathInt("showExpressOnly") == 1)
            val (pageCount, items) = page(shop, listed(shop, call, scope), call.pathInt("pageNum"), call)
            Reply(CategoryMeatItemsResponse(CategoryItemsPayload(pageCount, items), pageCount), message = "Category items")
        }

        router.api("getMeatItemByItemCodes") { call ->
            val scope = Scope(itemCodeId = call.pathInt("itemCodeID").also { if (it <= 0) throw ApiError(400, "Item code is required") })
            val (pageCount, items) = page(shop, listed(shop, call, scope), call.pathInt("pageNum"), call)
            Reply(ItemCodeMeatItemsResponse(ItemCodeMeatsPayload(pageCount, items)), message = "Item code items")
        }

        router.api("getVendorSpecialCategories") { call ->
            val vendor = shop.vendor(call.pathInt("vID")) ?: throw ApiError(404, "Vendor ${call.path("vID")} not found")
            Reply(VendorSpecialCategoryResponse(vendor.specialCategories.sortedBy { it.order }.map {
                VendorSpecialCategoryPayloadItem(
                    specialCategoryName = loc(call.language, it.name, it.nameAr), displayOrder = it.order,
                    logoAttachPath = shop.image(it.image), logoAttachMimeType = "image/png", id = it.id,
                )
            }), message = "Special categories of ${vendor.name}")
        }

        // MobileCategory/GetMeatItemsByVendorID/{vendorId}/{pageNum}?catID=: catID is the vendor's
        // special category (0 or -1: all of the vendor's items).
        router.api("getVendorMeatItems") { call ->
            val vendor = shop.vendor(call.pathInt("vendorId")) ?: throw ApiError(404, "Vendor ${call.path("vendorId")} not found")
            val scope = Scope(vendorId = vendor.id, specialCatId = call.queryInt("catID", 0))
            val (pageCount, items) = page(shop, listed(shop, call, scope), call.pathInt("pageNum"), call)
            Reply(VendorMeatItemsResponse(VendorItemsPayload(pageCount, items), pageCount), message = "Vendor items")
        }

        router.api("getMeatItemByRecipe") { call ->
            val recipe = shop.recipe(call.pathInt("recipeID")) ?: throw ApiError(404, "Recipe ${call.path("recipeID")} not found")
            val (pageCount, items) = page(shop, listed(shop, call, Scope(recipeId = recipe.id)), call.pathInt("pageNum"), call)
            Reply(RecipeMeatItemsResponse(RecipeMeatItemsPayload(pageCount, items)), message = "Recipe items")
        }

        // Filters/FilterMeatItems: every parameter narrows the list unless 0 (or empty); SearchKey
        // matches the item's name in either language or its vendor's name.
        router.api("getFilterResultsItems") { call ->
            val scope = Scope(
                categoryId = call.queryInt("CategoryId", 0), specialCatId = call.queryInt("SpecialCatId", 0),
                vendorId = call.queryInt("VendorId", 0), recipeId = call.queryInt("RecipeId", 0),
                meatTypeId = call.queryInt("MeatTypeId", 0), cutTypeId = call.queryInt("CutTypeId", 0),
                originId = call.queryInt("CountryOfOriginId", 0), itemCodeId = call.queryInt("ItemCodeId", 0),
                searchKey = call.query("SearchKey")?.trim().orEmpty(), expressOnly = call.queryInt("showExpressOnly", 0) == 1,
            )
            val (pageCount, items) = page(shop, listed(shop, call, scope), call.queryInt("PageNumber", 0), call)
            Reply(FilterResultResponse(FilterPayload(pageCount, items)), message = "${items.size} items")
        }

        router.api("getAnimalMeatTypes") { call ->
            Reply(AnimalMeatTypesResponse(shop.meatTypes.map {
                MeatTypePayloadItem(id = it.id, meatTypeName = loc(call.language, it.name, it.nameAr),
                    mobilePhotoAttachPath = shop.image(it.image).ifEmpty { null })
            }), message = "Meat types")
        }

        router.api("getFilterCutTypesByMeatType") { call ->
            val meatTypeId = call.pathInt("mType")
            Reply(FilterCutTypeResponse(shop.cutTypes.filter { it.meatTypeId == meatTypeId }.map {
                PayloadCutTypeItem(animalMeatTypeId = it.meatTypeId, id = it.id, isActive = true,
                    cutTypeName = loc(call.language, it.name, it.nameAr), mobilePhotoAttachPath = shop.image(it.image),
                    mobilePhotoMimeType = "image/png")
            }), message = "Cut types")
        }

        // Filters/GetVendorList: the vendors with items in the filter's scope (its own vendor aside).
        router.api("getFilterVendorList") { call ->
            val scope = filterScope(call.body<FilterRequest>(), withVendor = false)
            val vendorIds = listed(shop, call, scope).map { it.vendorId }.toSet()
            Reply(FilterVendorListResponse(shop.vendors.filter { it.id in vendorIds }.map {
                PayloadVendorItem(it.id, loc(call.language, it.name, it.nameAr))
            }), message = "Vendors")
        }

        // Filters/GetCountriesByVendor: origin countries of the items in scope (vendor included).
        router.api("getCountriesByVendor") { call ->
            val scope = filterScope(call.body<FilterRequest>(), withVendor = true)
            val originIds = listed(shop, call, scope).map { it.originId }.toSet()
            Reply(FilterCountryOriginResponse(shop.originCountries.filter { it.id in originIds }.map {
                PayloadCountryOriginItem(countryFlag = shop.image(it.flag), countryName = loc(call.language, it.name, it.nameAr), id = it.id)
            }), message = "Countries of origin")
        }

        // Product/GetMeatItem/{itemId}/{RegId}: RegId 0 = a guest; allowNotification tells whether
        // this customer already asked to be told when the item is back.
        router.api("getMeatItems") { call ->
            val lang = call.language
            val item = shop.item(call.pathInt("itemId")) ?: throw ApiError(404, "Item ${call.path("itemId")} not found")
            val regId = call.pathInt("RegId")
            val customerId = if (regId != 0 || call.bearerToken != null) call.customer(regId).id else 0
            val vendor = shop.vendor(item.vendorId)
            val unit = shop.weightUnit(item.unitId)
            val code = shop.itemCodes.firstOrNull { it.id == item.itemCodeId }
            val cut = item.cuts.firstNotNullOfOrNull { shop.cutType(it.cutTypeId) }
            val origin = shop.originCountries.firstOrNull { it.id == item.originId }
            val reviews = shop.reviews.filter { it.itemId == item.id }.sortedByDescending { it.date }
            val meatItem = MeatItem(
                numberOfUnits = maxOf(item.stock, 0), animalMeatTypeId = item.meatTypeId, isTopItem = false,
                isLiveStock = item.liveStock, vendorId = item.vendorId, priceOfUnit = item.price,
                isAvailableForEid = item.eid, is_Ingredients = item.ingredients, id = item.id,
                isAvailableForCharity = item.charity, meatDescription = loc(lang, item.description, item.descriptionAr),
                itemPhotoAttachPath = shop.image(item.photo), recipeID = shop.recipes.firstOrNull { item.id in it.itemIds }?.id,
                countryFlag = origin?.let { shop.image(it.flag) }, countryOfOriginId = item.originId, meatCutTypeId = cut?.id,
                maxStockPerOrder = item.maxPerOrder, offerLabel = item.offer, averageRate = shop.averageRate(item.id),
                meatName = loc(lang, item.name, item.nameAr), unitId = item.unitId, individualItemCodeId = item.itemCodeId,
                status = item.stockStatus(), showCutTypePrices = item.showCutTypePrices,
                vendorName = vendor?.let { loc(lang, it.name, it.nameAr) }, threshold = shop.lowStockThreshold,
                allowNotification = shop.stockNotifications.any { it.customerId == customerId && it.itemId == item.id },
                is_Fast_Delivery = item.fastDelivery,
            )
            Reply(GetMeatItemsResponse(GetMeatItemsPayload(
                cutTypes = cut?.let { CutTypes(cutType_Name = loc(lang, it.name, it.nameAr), animalMeatTypeId = it.meatTypeId, id = it.id, mobilePhotoAttachPath = shop.image(it.image)) },
                itemCodes = code?.let { ItemCodes(code = it.code, arabicName = it.nameAr, id = it.id, itemCode_Name = loc(lang, it.name, it.nameAr)) },
                vendorList = vendor?.let { VendorList(vendor_Name = loc(lang, it.name, it.nameAr), id = it.id, countryId = it.countryId, logoAttachPath = shop.image(it.logo)) },
                weightUnits = unit?.let { WeightUnits(arabicName = it.nameAr, englishName = it.name, id = it.id, weightUnit_Name = loc(lang, it.name, it.nameAr)) },
                userMeatRatings = reviews.take(shop.detailsReviewCount).map { r ->
                    UserMeatRatingsItem(r.id, r.itemId, r.customerId, reviewer(shop, r), r.stars, r.comment, r.date)
                },
                totalMeatRateCount = reviews.size,
                meatItem = meatItem,
                cuttingTypes = shop.cutTypesOf(item, lang),
                fastDeliveryTimeRemaining = if (item.fastDelivery) timeToCutoff(shop) else null,
            )), message = "Item details")
        }

        // Product/AddNotifyMeInStock: recorded once per customer and item; only for an item out of stock.
        router.api("notifyMeWhenAvailable") { call ->
            val req = call.body<NotifyMeRequest>()
            val customer = call.customer(req.individualId)
            val item = shop.item(req.meatId) ?: throw ApiError(404, "Item ${req.meatId} not found")
            if (item.stock > 0) throw ApiError(400, "${item.name} is in stock")
            val already = shop.stockNotifications.any { it.customerId == customer.id && it.itemId == item.id }
            if (!already) shop.stockNotifications += StockNotification(customer.id, item.id, shop.nowText())
            Reply(ChangePasswordResponse(payload = "OK"),
                message = "We will notify you when ${loc(call.language, item.name, item.nameAr)} is available")
        }

        // Product/AddCustomerReview: 1 to 5 stars and a comment, by the logged-in customer.
        router.api("addCustomerReview") { call ->
            val req = call.body<WriteReviewsRequest>()
            val customer = call.customer(req.individualRegistrationId)
            val item = shop.item(req.individualMeatItemId) ?: throw ApiError(404, "Item ${req.individualMeatItemId} not found")
            val stars = req.starsNumbers ?: 0
            if (stars !in 1..5) throw ApiError(400, "Rate the item with 1 to 5 stars")
            val comment = req.comment?.trim().orEmpty()
            if (comment.isEmpty()) throw ApiError(400, "Please write a comment")
            shop.reviews += ShopReview(shop.nextId("review"), item.id, customer.id, stars.toFloat(), comment, shop.nowText())
            Reply(ChangePasswordResponse(payload = "OK"), message = "Thank you for your review")
        }

        // Product/GetReviewRatesByMeatID: starNumber 0 = all stars; sortBy 0 newest first, else
        // oldest first; pageSize 0 = ShopState.reviewsPageSize; pages are 0-based.
        router.api("getReviewRatesByMeatID") { call ->
            val req = call.body<CustomerReviewsRequest>()
            val item = shop.item(req.meatID) ?: throw ApiError(404, "Item ${req.meatID} not found")
            val all = shop.reviews.filter { it.itemId == item.id }
            val star = req.starNumber ?: 0
            val chosen = all.filter { star == 0 || it.stars.roundToInt() == star }
                .let { list -> if ((req.sortBy ?: 0) == 0) list.sortedByDescending { it.date } else list.sortedBy { it.date } }
            val size = (req.pageSize ?: 0).takeIf { it > 0 } ?: shop.reviewsPageSize
            val pageNumber = req.pageNumber ?: 0
            val breakdown = (5 downTo 1).map { s ->
                val votes = all.count { it.stars.roundToInt() == s }
                RatingBreakdownsItem(sumTotalVotes = all.size, totalVotes = votes, starNumber = s,
                    totalPercent = if (all.isEmpty()) 0.0 else (votes * 1000.0 / all.size).roundToInt() / 10.0)
            }
            val vendor = shop.vendor(item.vendorId)
            Reply(CustomerReviewsResponse(CustomerReviewsPayload(
                pageCount = (chosen.size + size - 1) / size,
                totalReviews = all.size,
                meatItems = MeatItems(meatID = item.id, overallRating = shop.averageRate(item.id) ?: 0f,
                    meatLogoAttachMimeType = "image/png", meatName = loc(call.language, item.name, item.nameAr),
                    meatLogoAttachPath = shop.image(item.photo), vendorName = vendor?.let { loc(call.language, it.name, it.nameAr) }),
                ratingBreakdowns = breakdown,
                userMeatReviews = chosen.drop(pageNumber * size).take(size).map { r ->
                    UserMeatReviewsItem(r.stars, reviewer(shop, r), r.comment, r.id, r.itemId, r.date, r.customerId)
                },
            )), message = "Reviews")
        }
    }

    /** The FilterRequest's scope: categoryId 5 (recipe) and 6 (vendor) name no category. */
    private fun filterScope(req: FilterRequest, withVendor: Boolean) = Scope(
        categoryId = req.categoryId ?: 0, specialCatId = req.specialCatId ?: 0,
        vendorId = if (withVendor) req.vendorId ?: 0 else 0, recipeId = req.recipeId ?: 0, meatTypeId = req.meatTypeId ?: 0,
    )

    /**
     * Items of the request's country and city in [scope], by id. specialCatId is a type of the
     * category, else one of the vendor's special categories (vendor lists then send categoryId 1
     * as a mere flag), else, with no vendor, any vendor's special category (a banner of groupId 1
     * sends CategoryId 1 as that flag and its special category), else ignored.
     */
    private fun listed(shop: ShopState, call: ApiCall, scope: Scope): List<ShopItem> {
        val category = shop.category(scope.categoryId)
        val type = category?.types?.firstOrNull { it.id == scope.specialCatId }
        val vendors = shop.vendor(scope.vendorId)?.let { listOf(it) } ?: if (scope.vendorId <= 0) shop.vendors else emptyList()
        val special = vendors.flatMap { it.specialCategories }.firstOrNull { it.id == scope.specialCatId }
        val recipe = shop.recipe(scope.recipeId)
        val key = scope.searchKey.lowercase()
        return shop.itemsFor(call.countryId, call.cityId).filter { item ->
            (scope.vendorId <= 0 || item.vendorId == scope.vendorId) &&
                when {
                    type != null -> item.categoryId == scope.categoryId && item.typeId == type.id
                    special != null -> special.id in item.specialCategoryIds
                    else -> category == null || item.categoryId == category.id
                } &&
                (scope.recipeId <= 0 || (recipe != null && item.id in recipe.itemIds)) &&
                (scope.meatTypeId <= 0 || item.meatTypeId == scope.meatTypeId) &&
                (scope.cutTypeId <= 0 || item.cuts.any { it.cutTypeId == scope.cutTypeId }) &&
                (scope.originId <= 0 || item.originId == scope.originId) &&
                (scope.itemCodeId <= 0 || item.itemCodeId == scope.itemCodeId) &&
                (!scope.expressOnly || item.fastDelivery) &&
                (key.isEmpty() || listOf(item.name, item.nameAr, shop.vendor(item.vendorId)?.name.orEmpty())
                    .any { it.lowercase().contains(key) })
        }.sortedBy { it.id }
    }

    /** Page [pageNum] (0-based) of [items] as CartItems, with the page count. */
    private fun page(shop: ShopState, items: List<ShopItem>, pageNum: Int, call: ApiCall): Pair<Int, List<CartItem>> {
        val size = shop.browsePageSize
        val pageCount = (items.size + size - 1) / size
        return pageCount to items.drop(maxOf(pageNum, 0) * size).take(size)
            .map { shop.cartItem(it, call.language, cityId = call.cityId) }
    }

    private fun reviewer(shop: ShopState, review: ShopReview): String =
        shop.customers.firstOrNull { it.id == review.customerId }?.fullName ?: "Customer"

    /** "HH:mm:ss" left until today's fast-delivery cutoff; null once it has passed. */
    private fun timeToCutoff(shop: ShopState): String? {
        val now = shop.now()
        val left = Duration.between(now, now.toLocalDate().atTime(shop.fastDeliveryCutoffHour, 0))
        if (left.isNegative || left.isZero) return null
        return "%02d:%02d:%02d".format(left.toHours(), left.toMinutesPart(), left.toSecondsPart())
    }
}
