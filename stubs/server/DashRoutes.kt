// Stub API server (a stand-in for the app's backend, written from the app's API in ApiService.kt):
// the routes of the customer dashboard's lists. The categories tab (MobileCategory/GetCategories:
// one entry per category, with the item codes its available items carry), the vendors tab and
// VendorsActivity (Vendor/GetVendors: paged, searchable), AllRecipesActivity
// (MobileCategory/GetRecipeLists/{page}/{search}: paged; search "0" = none) and DineInActivity
// (Portal/GetRestaurantList). Pages are numbered from 0, as the app's PaginationListener counts
// them; pageCount is the number of pages of the whole result.
package com.app.almawashi.stubserver

import com.app.almawashi.data.model.category.categories.CategoriesListsItem
import com.app.almawashi.data.model.category.categories.ItemCodeListItem
import com.app.almawashi.data.model.category.categories.RecipeListsItem
import com.app.almawashi.data.network.request.individual.vendor.VendorsRequest
import com.app.almawashi.data.network.response.individual.DineInRestaurantListPayloadItem
import com.app.almawashi.data.network.response.individual.DineInRestaurantListResponse
import com.app.almawashi.data.network.response.individual.category.categories.CategoryPayload
import com.app.almawashi.data.network.response.individual.category.categories.GetCategoriesResponse
import com.app.almawashi.data.network.response.individual.dashboard.recipes.GetAllRecipesResponse
import com.app.almawashi.data.network.response.individual.dashboard.recipes.RecipesPayload
import com.app.almawashi.data.network.response.individual.vendors.VendorsPayload
import com.app.almawashi.data.network.response.individual.vendors.VendorsResponse

object DashRoutes : Routes {

    override fun install(router: Router, shop: ShopState) {

        // Categories of the request's country and city with their item codes; categoryTypeID 0 =
        // every type of the category. Recipes of the country ride along.
        router.api("getCategories") { call ->
            val lang = call.language
            val available = shop.itemsFor(served(shop, call.countryId), call.cityId)
            val categories = shop.categories.sortedBy { it.mainOrder }.map { c ->
                val codes = available.filter { it.categoryId == c.id && it.itemCodeId != 0 }.map { it.itemCodeId }.distinct()
                    .mapNotNull { id -> shop.itemCodes.firstOrNull { it.id == id } }
                CategoriesListsItem(
                    itemCodeList = codes.map { ItemCodeListItem(it.id, loc(lang, it.name, it.nameAr)) },
                    categoryName = loc(lang, c.name, c.nameAr),
                    categoryID = c.id,
                    categoryLogoPath = shop.image(c.image),
                    categoryTypeID = 0,
                )
            }
            val recipes = recipesAvailable(shop, call.countryId, call.cityId).map {
                RecipeListsItem(it.id, loc(lang, it.name, it.nameAr), loc(lang, it.description, it.descriptionAr), shop.image(it.image))
            }
            GetCategoriesResponse(CategoryPayload(recipeLists = recipes, categoryLists = categories))
        }

        // Vendors of countryOriginId (the app sends its country there; else the request's
        // country) delivering to the request's city, whose name contains searchKey.
        router.api("getVendorsList") { call ->
            val req = call.body<VendorsRequest>()
            val countryId = served(shop, req.countryOriginId?.takeIf { it > 0 } ?: call.countryId)
            val key = req.searchKey?.trim().orEmpty()
            val vendors = shop.vendorsFor(countryId, call.cityId).filter {
                key.isEmpty() || it.name.contains(key, true) || it.nameAr.contains(key, true)
            }
            val size = req.pageSize?.takeIf { it > 0 } ?: shop.vendorsPageSize
            val (page, pageCount) = page(vendors, req.pageNumber ?: 0, size)
            Reply(
                VendorsResponse(VendorsPayload(pageCount = pageCount, vendorsList = page.map { shop.vendorItem(it, call.language) })),
                message = "${vendors.size} vendors",
            )
        }

        router.api("getAllRecipes") { call ->
            val pageNum = call.pathInt("pageNum")
            val key = call.path("searchKey").trim().let { if (it == "0") "" else it }
            val recipes = recipesAvailable(shop, served(shop, call.countryId), call.cityId).filter {
                key.isEmpty() || it.name.contains(key, true) || it.nameAr.contains(key, true)
            }
            val (page, pageCount) = page(recipes, pageNum, shop.recipesPageSize)
            Reply(
                GetAllRecipesResponse(RecipesPayload(pageCount = pageCount, recipeLists = page.map { shop.recipeItem(it, call.language) })),
                message = "${recipes.size} recipes",
            )
        }

        // Dine-in restaurants of the country; a restaurant without a description has none in the
        // answer (the app then opens its link outside).
        router.api("getRestaurantListAsync") { call ->
            val lang = call.language
            val countryId = served(shop, call.countryId)
            val list = shop.restaurants.filter { it.countryId == countryId }.map { r ->
                DineInRestaurantListPayloadItem(
                    id = r.id,
                    title = loc(lang, r.name, r.nameAr),
                    description = r.description.takeIf { it.isNotBlank() },
                    imagePath = shop.image(r.image),
                    websiteLink = r.url.takeIf { it.isNotBlank() },
                    isTopRestaurant = r.top,
                    topMobileImagePath = if (r.top) shop.image(r.image) else "",
                )
            }
            Reply(DineInRestaurantListResponse(list), message = "${list.size} restaurants")
        }
    }

    /** [countryId] when the shop serves that country; else 404. */
    private fun served(shop: ShopState, countryId: Int): Int =
        shop.country(countryId)?.id ?: throw ApiError(404, "Country $countryId is not served")

    /** Recipes shown in [countryId] with an ingredient sold there (as the dashboard lists them). */
    private fun recipesAvailable(shop: ShopState, countryId: Int, cityId: Int?): List<ShopRecipe> {
        val availableIds = shop.itemsFor(countryId, cityId).map { it.id }.toSet()
        return shop.recipesFor(countryId).filter { r -> r.itemIds.isEmpty() || r.itemIds.any { it in availableIds } }
    }

    /** Page [number] (from 0) of [size] entries, and the number of pages. */
    private fun <T> page(all: List<T>, number: Int, size: Int): Pair<List<T>, Int> {
        if (number < 0) throw ApiError(400, "pageNumber must not be negative")
        val pageCount = (all.size + size - 1) / size
        return all.drop(number * size).take(size) to pageCount
    }
}
