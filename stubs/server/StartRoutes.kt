// Stub API server (a stand-in for the app's backend, written from the app's API in ApiService.kt):
// the routes the app's start makes. BaseActivity.onCreate asks Version/App through
// HomeViewModel.getVersionAppAsync (any error answer there shows the force-update dialog, so an
// outdated version gets a 400 "Update"); HomeFragment then loads system properties, the
// dashboard, its banners, the announcements and the fast-delivery flag, and registers the
// device's push token (anonymously for guests). The token refresh (User/RefreshToken) is here
// too: the app's HTTP client calls it whenever an answer is 401.
package com.app.almawashi.stubserver

import com.app.almawashi.data.model.dashboard.banners.DashboardBannerDetailsPayload
import com.app.almawashi.data.model.dashboard.banners.TopBannerItemsItem
import com.app.almawashi.data.model.dashboard.itemslist.CategoryListsItem
import com.app.almawashi.data.model.dashboard.itemslist.RecipeListsItem
import com.app.almawashi.data.model.dashboard.itemslist.SubItemsItem
import com.app.almawashi.data.model.dashboard.itemslist.VendorListsItem
import com.app.almawashi.data.network.request.individual.sendfcmtoken.SetFCMTokenRequest
import com.app.almawashi.data.network.response.BaseResponse
import com.app.almawashi.data.network.response.SystemPropertiesPayload
import com.app.almawashi.data.network.response.SystemPropertiesResponse
import com.app.almawashi.data.network.response.individual.announcments.GetAnnouncmentsResponse
import com.app.almawashi.data.network.response.individual.changepassword.ChangePasswordResponse
import com.app.almawashi.data.network.response.individual.dashboard.banner.DashboardBannerResponse
import com.app.almawashi.data.network.response.individual.dashboard.guestlocation.GuestLocationPayload
import com.app.almawashi.data.network.response.individual.dashboard.guestlocation.GuestLocationResponse
import com.app.almawashi.data.network.response.individual.dashboard.itemslist.DashboardResponse
import com.app.almawashi.data.network.response.individual.dashboard.itemslist.Payload
import com.app.almawashi.data.network.response.individual.refreshtoken.RefreshTokenResponse
import com.google.gson.JsonArray
import com.google.gson.JsonObject

object StartRoutes : Routes {

    override fun install(router: Router, shop: ShopState) {

        // Version/App?version=6.0.2&platform=0: 400 "Update" when older than the latest version.
        router.api("versionApp") { call ->
            val asked = call.query("version")?.trim().orEmpty()
            if (asked.isEmpty()) throw ApiError(400, "version is required")
            val platform = call.queryInt("platform", 0)
            val latest = shop.settings.latestAppVersion[platform.toString()]
                ?: throw ApiError(400, "Unknown platform $platform")
            val cmp = compareVersions(asked, latest) ?: throw ApiError(400, "Invalid version '$asked'")
            if (cmp < 0) throw ApiError(400, "Update", status = "Update")
            BaseResponse(message = "Version $asked is up to date (latest $latest)", statusCode = 200, status = "Success")
        }

        router.api("getSystemProperties") { _ ->
            Reply(
                SystemPropertiesResponse(SystemPropertiesPayload(isReviewEnabled = shop.settings.isReviewEnabled)),
                message = "System properties",
            )
        }

        // Home rows: one per category type with items (categories by mainOrder), then vendors and
        // recipes of the request's country and city.
        router.api("getDashboardDetails") { call ->
            val lang = call.language
            val countryId = call.countryId
            val cityId = call.cityId
            val available = shop.itemsFor(countryId, cityId)
            val onDashboard = available.filter { it.onDashboard }
            val categoryLists = shop.categories.sortedBy { it.mainOrder }.mapNotNull { category ->
                val rows = category.types.sortedBy { it.order }.mapNotNull { type ->
                    val rowItems = onDashboard.filter { it.categoryId == category.id && it.typeId == type.id }
                    if (rowItems.isEmpty()) null else SubItemsItem(
                        categoryType = loc(lang, type.name, type.nameAr),
                        isBestSelling = category.bestSelling,
                        subOrder = type.order,
                        categoryTypeID = type.id,
                        categoryID = category.id,
                        individualItems = rowItems.map { shop.individualItem(it, lang) },
                    )
                }
                if (rows.isEmpty()) null else CategoryListsItem(
                    mainOrder = category.mainOrder,
                    subItems = rows,
                    categoryName = loc(lang, category.name, category.nameAr),
                    isBestSelling = category.bestSelling,
                )
            }
            val vendors = shop.vendorsFor(countryId, cityId)
            val vendorLists = if (vendors.isEmpty()) emptyList() else listOf(
                VendorListsItem(
                    vendorItems = vendors.map { shop.vendorItem(it, lang) },
                    mainOrder = shop.settings.dashboardVendorsOrder,
                    categoryName = loc(lang, "Vendors", "الموردون"),
                    categoryID = 0,
                )
            )
            val availableIds = available.map { it.id }.toSet()
            val recipes = shop.recipesFor(countryId).filter { r -> r.itemIds.isEmpty() || r.itemIds.any { it in availableIds } }
            val recipeLists = if (recipes.isEmpty()) emptyList() else listOf(
                RecipeListsItem(
                    mainOrder = shop.settings.dashboardRecipesOrder,
                    recipeItems = recipes.map { shop.recipeItem(it, lang) },
                    categoryName = loc(lang, "Recipes", "وصفات"),
                    categoryID = 0,
                )
            )
            Reply(
                DashboardResponse(Payload(recipeLists = recipeLists, vendorLists = vendorLists, categoryLists = categoryLists)),
                message = "Dashboard details",
            )
        }

        // Top banners of the country. groupId as the app reads it: 0 opens an item (cartItems),
        // 1 a special category (id), anything else a recipe (id).
        router.api("getDashboardBannerDetails") { call ->
            val lang = call.language
            val countryId = call.countryId
            val banners = shop.banners.filter { it.countryId == countryId }.sortedBy { it.order }.mapNotNull { b ->
                val name = loc(lang, b.name, b.nameAr)
                val description = loc(lang, b.description, b.descriptionAr)
                when (b.kind.lowercase()) {
                    "item" -> {
                        val item = shop.item(b.targetId) ?: return@mapNotNull null
                        TopBannerItemsItem(
                            bannerItemName = name, groupName = "Item", groupId = 0, topLogoMimeType = "image/png",
                            id = b.id, cartItems = shop.cartItem(item, lang, cityId = call.cityId),
                            topLogoAttachPath = shop.image(b.image), bannerItemDescription = description,
                        )
                    }
                    "category" -> TopBannerItemsItem(
                        bannerItemName = name, groupName = "Category", groupId = 1, topLogoMimeType = "image/png",
                        id = b.targetId, topLogoAttachPath = shop.image(b.image), bannerItemDescription = description,
                    )
                    else -> TopBannerItemsItem(
                        bannerItemName = name, groupName = "Recipe", groupId = 2, topLogoMimeType = "image/png",
                        id = b.targetId, topLogoAttachPath = shop.image(b.image), bannerItemDescription = description,
                    )
                }
            }
            Reply(DashboardBannerResponse(DashboardBannerDetailsPayload(topBannerItems = banners)), message = "Banner details")
        }

        // Active announcements of the country. Built as JSON and read into the app's class, so
        // only the keys its AnnouncmentsItem declares travel (imageUrl is the one the app shows).
        router.api("getAnnouncements") { call ->
            val lang = call.language
            val list = JsonArray()
            shop.announcements.filter { it.active && it.countryId == call.countryId }.forEach { a ->
                list.add(JsonObject().apply {
                    addProperty("id", a.id)
                    addProperty("imageUrl", shop.image(a.image))
                    addProperty("title", loc(lang, a.title, a.titleAr))
                    addProperty("description", a.description)
                    addProperty("countryId", a.countryId)
                })
            }
            val tree = JsonObject().apply { add("payload", list) }
            Reply(call.gson.fromJson(tree, GetAnnouncmentsResponse::class.java), message = "Announcements")
        }

        // Fast (express) delivery where the device is: headers Latitude/Longitude, else the
        // request's city (header CityId or the logged-in customer's default address).
        router.api("getIsFastDeliveryForLocation") { call ->
            val lat = call.latitude
            val lng = call.longitude
            val cityId = call.cityId
            val (fast, why) = when {
                lat != null && lng != null -> shop.fastDeliveryCityAt(lat, lng)
                    ?.let { true to "Fast delivery is available in ${loc(call.language, it.name, it.nameAr)}" }
                    ?: (false to "Fast delivery is not available at this location")
                cityId != null -> shop.city(cityId)?.let { c ->
                    c.fastDelivery to (if (c.fastDelivery) "Fast delivery is available in ${c.name}" else "No fast delivery in ${c.name}")
                } ?: (false to "Unknown city $cityId")
                else -> false to "Location unknown: no fast delivery"
            }
            Reply(GuestLocationResponse(GuestLocationPayload(isFastDelivery = fast)), message = why)
        }

        // Push registration of a device that is not logged in (guest). A device registered
        // anonymously is no longer linked to a customer.
        router.api("setAnonFCMToken") { call ->
            val req = call.body<SetFCMTokenRequest>()
            val (device, created) = registerDevice(shop, req, customerId = 0, countryId = req.countryId ?: call.countryId)
            Reply(
                ChangePasswordResponse(payload = if (created) "Device registered" else "Device updated"),
                message = "Token saved for ${device.deviceName.ifBlank { device.key }}",
            )
        }

        // Push registration linked to the logged-in customer (bearer token, else individualUserID),
        // or to a driver / logistics user (their bearer token, else userId with individualUserID 0).
        router.api("setFCMTokenForIndivUser") { call ->
            val req = call.body<SetFCMTokenRequest>()
            if (call.session?.kind == UserKind.EMPLOYEE || (call.bearerToken == null && (req.individualUserID ?: 0) == 0)) {
                val employee = call.employee(req.userId)
                val (_, created) = registerDevice(shop, req, customerId = 0, countryId = req.countryId ?: employee.countryId, employeeId = employee.id)
                return@api Reply(
                    ChangePasswordResponse(payload = if (created) "Device registered" else "Device updated"),
                    message = "Token saved for ${employee.nameEnglish}",
                )
            }
            val customer = call.customer(req.individualUserID?.takeIf { it != 0 } ?: req.userId)
            val (_, created) = registerDevice(shop, req, customerId = customer.id, countryId = req.countryId ?: customer.countryId)
            Reply(
                ChangePasswordResponse(payload = if (created) "Device registered" else "Device updated"),
                message = "Token saved for ${customer.fullName}",
            )
        }

        // {"token","refreshToken"} -> a new pair; the old pair stops working. The bearer header is
        // not checked (the app sends its expired token there). Refusals are 400 (see Auth.kt).
        router.api("refreshToken") { call ->
            val json = call.bodyJson()
            val old = shop.tokens.find(json.text("token"))
            if (old != null && userGone(shop, old)) throw ApiError(400, "User no longer exists; please log in again")
            val s = shop.tokens.refresh(json.text("token"), json.text("refreshToken"))
            Reply(
                RefreshTokenResponse(
                    com.app.almawashi.data.network.response.individual.refreshtoken.Payload(
                        refreshTokenExpiration = s.refreshExpiresText(),
                        updateDate = shop.nowText(),
                        isActive = true,
                        creationDate = s.createdText(),
                        userId = s.userId,
                        deviceName = s.deviceName,
                        token = s.token,
                        tokenExpiration = s.tokenExpiresText(),
                        createdBy = "stub",
                        id = s.id,
                        individualRegistrationId = if (s.kind == UserKind.CUSTOMER) s.userId else null,
                        refreshToken = s.refreshToken,
                    )
                ),
                message = "Token refreshed",
            )
        }
    }

    private fun userGone(shop: ShopState, s: Session) = when (s.kind) {
        UserKind.CUSTOMER -> shop.customer(s.userId) == null
        UserKind.EMPLOYEE -> shop.employee(s.userId) == null
    }

    private fun JsonObject.text(key: String): String? =
        get(key)?.takeIf { it.isJsonPrimitive }?.asString

    /** Registers or updates the device of [req]; returns it and whether it is new. */
    private fun registerDevice(shop: ShopState, req: SetFCMTokenRequest, customerId: Int, countryId: Int, employeeId: Int = 0): Pair<FcmDevice, Boolean> {
        val key = req.fcmToken?.trim().orEmpty()
            .ifEmpty { req.subscriberId?.trim().orEmpty() }
            .ifEmpty { req.deviceName?.trim()?.takeIf { it.isNotEmpty() }?.let { "device:$it" }.orEmpty() }
        if (key.isEmpty()) throw ApiError(400, "fcmToken, subscriberId or deviceName is required")
        val existing = shop.fcmDevices[key]
        val device = existing ?: FcmDevice(key = key).also { shop.fcmDevices[key] = it }
        device.fcmToken = req.fcmToken.orEmpty()
        device.subscriberId = req.subscriberId.orEmpty()
        device.deviceName = req.deviceName.orEmpty()
        device.deviceType = req.deviceType ?: 0
        device.countryId = countryId
        device.customerId = customerId
        device.employeeId = employeeId
        device.updated = shop.nowText()
        return device to (existing == null)
    }

    /**
     * Compares dotted versions ("6.0.2" < "6.0.10"; missing parts are 0; a suffix such as
     * "-beta" is ignored). Null when [a] or [b] has a part that is not a number.
     */
    fun compareVersions(a: String, b: String): Int? {
        fun parts(v: String): List<Int>? = v.trim().substringBefore('-').substringBefore(' ').split('.')
            .map { it.toIntOrNull() ?: return null }
        val x = parts(a) ?: return null
        val y = parts(b) ?: return null
        for (i in 0 until maxOf(x.size, y.size)) {
            val c = (x.getOrElse(i) { 0 }).compareTo(y.getOrElse(i) { 0 })
            if (c != 0) return c
        }
        return 0
    }
}
