// Stub API server (a stand-in for the app's backend, written from the app's API in ApiService.kt):
// the one shared, in-memory state of the stub shop. It starts from stubs/server/seed.json and every
// route reads and changes it, so what one call changes shows in later answers. The server runs
// each handler while holding this object's lock, so handlers need no locking of their own.
//
// Each area of the app keeps its state here: add a field under the area's heading (with its own
// small record class if needed). Seeded records live in ShopData.kt.
package com.app.almawashi.stubserver

import com.google.gson.GsonBuilder
import java.io.File
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class ShopState(seed: ShopSeed) {

    // ---- settings and clock -----------------------------------------------------------------
    val settings: ShopSettings = seed.settings
    /** The server's "now"; a test may replace it to move time (token expiry, delivery dates). */
    var clock: () -> LocalDateTime = { LocalDateTime.now() }
    fun now(): LocalDateTime = clock()
    fun nowText(): String = now().format(DATE_TIME)

    // ---- catalogue (seeded) -----------------------------------------------------------------
    val countries = seed.countries
    val cities = seed.cities
    val categories = seed.categories
    val meatTypes = seed.meatTypes
    val cutTypes = seed.cutTypes
    val weightUnits = seed.weightUnits
    val itemCodes = seed.itemCodes
    val originCountries = seed.originCountries
    val vendors = seed.vendors
    val items = seed.items
    val recipes = seed.recipes
    val banners = seed.banners
    val announcements = seed.announcements
    val restaurants = seed.restaurants
    val partners = seed.partners
    val complaintTypes = seed.complaintTypes
    val reviews = seed.reviews

    // ---- users and auth -----------------------------------------------------------------------
    val customers = seed.customers
    val employees = seed.employees
    val corporates = seed.corporates
    val tokens = TokenStore(this)
    /** Phone number -> the OTP last "sent" to it (Portal/SendSmsWithOtp). */
    val otps = mutableMapOf<String, OtpEntry>()
    /** Push registrations (User/SetAnonFCMToken, User/SetFCMTokenForIndivUser), by device key. */
    val fcmDevices = linkedMapOf<String, FcmDevice>()

    // ---- login ------------------------------------------------------------------------------------
    /** Password-reset links "sent" (Portal/ForgotPassword), oldest first. */
    val passwordResets = mutableListOf<PasswordReset>()

    // ---- account --------------------------------------------------------------------------------
    val addresses = seed.addresses
    /** Complaints sent from the More tab's contact-us screen (AccountRoutes). */
    val complaints = mutableListOf<ShopComplaint>()

    // ---- cart -----------------------------------------------------------------------------------
    /**
     * Customer id -> that customer's cart lines (registered and guest customers alike: a guest
     * gets a customer record from User/RegisterGuest, and Cart/SaveGuestCartList fills its cart).
     * One line per item (CartLine.id is the app's cartItemId); quantities are units, cutTypeId 0 =
     * no cut. Changed by CartRoutes; the checkout routes read it.
     */
    val carts = mutableMapOf<Int, MutableList<CartLine>>()

    // ---- orders (checkout, delivery, logistics) ------------------------------------------------
    val orders = seed.orders

    // ---- dashboard lists (categories, vendors, recipes, dine-in) ---------------------------------
    /** Entries per page of Vendor/GetVendors (when the request names no pageSize) and of GetRecipeLists. */
    var vendorsPageSize = 10
    var recipesPageSize = 10

    // ---- browse (product lists, product details, filters, reviews) ---------------------------
    /** Items per page of the product lists (category, vendor, recipe, item code, filter results). */
    var browsePageSize: Int = 10
    /** Reviews per page when the app asks for page size 0 (Product/GetReviewRatesByMeatID). */
    var reviewsPageSize: Int = 10
    /** Latest reviews shown on a product's details. */
    var detailsReviewCount: Int = 3
    /** An item with this many units or fewer shows "low stock". */
    var lowStockThreshold: Int = 5
    /** Fast (express) delivery orders close at this hour; the details show the time left until then. */
    var fastDeliveryCutoffHour: Int = 20
    /** "Notify me when available" requests (Product/AddNotifyMeInStock). */
    val stockNotifications = mutableListOf<StockNotification>()

    // ---- checkout -----------------------------------------------------------------------------
    val checkout = seed.checkout

    // ---- delivery -------------------------------------------------------------------------------
    /** Orders per page of a driver's lists (PageCountRequest.currentPage counts from 0). */
    var deliveryPageSize = 10

    // ---- images ---------------------------------------------------------------------------------
    /** Where the server serves the images it names (StubServer.imageBaseUrl; see ImageRoutes). */
    var imageBaseUrl: String = ""

    // ---- ids ----------------------------------------------------------------------------------
    private val counters = mutableMapOf<String, AtomicInteger>()

    /**
     * A fresh id for [kind] ("customer", "address", "order", "cartLine", ...): above every id the
     * seed used for it, so new records never clash with seeded ones.
     */
    fun nextId(kind: String): Int = counters.getOrPut(kind) { AtomicInteger(seedMaxId(kind)) }.incrementAndGet()

    private fun seedMaxId(kind: String): Int = when (kind) {
        "customer" -> customers.maxOfOrNull { it.id }
        "address" -> addresses.maxOfOrNull { it.id }
        "employee" -> employees.maxOfOrNull { it.id }
        "order" -> orders.maxOfOrNull { it.id }
        "orderLine" -> orders.flatMap { it.lines }.maxOfOrNull { it.id }
        "review" -> reviews.maxOfOrNull { it.id }
        "item" -> items.maxOfOrNull { it.id }
        else -> null
    }.let { maxOf(it ?: 0, 1000) }

    init {
        // Fill what the seed file leaves to the loader: absolute dates, line prices, line ids.
        val today = now()
        for (order in orders) {
            if (order.deliveryDate.isEmpty()) order.deliveryDate = today.plusDays(order.deliveryInDays.toLong())
                .withHour(10).withMinute(0).withSecond(0).withNano(0).format(DATE_TIME)
            if (order.creationDate.isEmpty()) order.creationDate = today.minusDays(1).withNano(0).format(DATE_TIME)
            for (line in order.lines) {
                if (line.unitPrice == 0.0) line.unitPrice = item(line.itemId)?.let { unitPrice(it, line.cutTypeId) } ?: 0.0
                if (line.status.isEmpty()) line.status = order.status
            }
        }
        var lineId = orders.flatMap { it.lines }.maxOfOrNull { it.id } ?: 0
        for (line in orders.flatMap { it.lines }) if (line.id == 0) line.id = ++lineId
        for (c in customers) if (c.creationDate.isEmpty()) c.creationDate = today.minusDays(30).withNano(0).format(DATE_TIME)
        for (r in reviews) if (r.date.isEmpty()) r.date = today.minusDays(3).withNano(0).format(DATE_TIME)
    }

    // ---- lookups --------------------------------------------------------------------------------
    fun country(id: Int?) = countries.firstOrNull { it.id == id }
    fun city(id: Int?) = cities.firstOrNull { it.id == id }
    fun category(id: Int?) = categories.firstOrNull { it.id == id }
    fun vendor(id: Int?) = vendors.firstOrNull { it.id == id }
    fun item(id: Int?) = items.firstOrNull { it.id == id }
    fun recipe(id: Int?) = recipes.firstOrNull { it.id == id }
    fun cutType(id: Int?) = cutTypes.firstOrNull { it.id == id }
    fun weightUnit(id: Int?) = weightUnits.firstOrNull { it.id == id }
    fun customer(id: Int?) = customers.firstOrNull { it.id == id && !it.deleted }
    fun customerByEmail(email: String?) =
        customers.firstOrNull { !it.deleted && it.email.equals(email?.trim(), ignoreCase = true) }
    fun employee(id: Int?) = employees.firstOrNull { it.id == id }
    fun employeeByUserName(userName: String?) =
        employees.firstOrNull { it.userName.equals(userName?.trim(), ignoreCase = true) }
    fun corporate(id: Int?) = corporates.firstOrNull { it.id == id }
    fun address(id: Int?) = addresses.firstOrNull { it.id == id }
    fun order(id: Int?) = orders.firstOrNull { it.id == id }
    fun orderByCode(code: String?) = orders.firstOrNull { it.code.equals(code?.trim(), ignoreCase = true) }
    fun addressesOf(customerId: Int) = addresses.filter { it.customerId == customerId }
    fun defaultAddressOf(customerId: Int) =
        addressesOf(customerId).let { list -> list.firstOrNull { it.isDefault } ?: list.firstOrNull() }
    fun cartOf(customerId: Int): MutableList<CartLine> = carts.getOrPut(customerId) { mutableListOf() }

    /** The country a vendor belongs to, so the items it sells. */
    fun countryOfItem(item: ShopItem): Int = vendor(item.vendorId)?.countryId ?: 0

    /** Whether [vendor] delivers to [cityId] (null = city not known: yes). */
    fun servesCity(vendor: ShopVendor, cityId: Int?): Boolean {
        if (cityId == null || cityId == 0 || vendor.cityIds.isEmpty()) return true
        return cityId in vendor.cityIds
    }

    /** Price of one unit of [item] with the cut [cutTypeId] (0 or unknown cut = bare price). */
    fun unitPrice(item: ShopItem, cutTypeId: Int?): Double =
        item.price + (item.cuts.firstOrNull { it.cutTypeId == cutTypeId }?.price ?: 0.0)

    /** Average of the item's review stars, or null when it has none. */
    fun averageRate(itemId: Int): Float? =
        reviews.filter { it.itemId == itemId }.map { it.stars }.takeIf { it.isNotEmpty() }?.average()?.toFloat()

    /**
     * The fast-delivery city at (lat, lng): the nearest city offering fast delivery whose radius
     * covers the point; null when none does.
     */
    fun fastDeliveryCityAt(lat: Double, lng: Double): ShopCity? = cities
        .filter { it.fastDelivery && distanceKm(lat, lng, it.lat, it.lng) <= it.radiusKm }
        .minByOrNull { distanceKm(lat, lng, it.lat, it.lng) }

    companion object {
        val DATE_TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")
        const val SEED_PROPERTY = "almawashi.stub.seed"

        /** A fresh state from seed.json ([file], else the default location: see [seedFile]). */
        fun load(file: File = seedFile()): ShopState =
            ShopState(GsonBuilder().create().fromJson(file.readText(), ShopSeed::class.java))

        /**
         * seed.json: the system property almawashi.stub.seed if set, else stubs/server/seed.json
         * looked up from the working folder and its parents (tests run in the project folder).
         */
        fun seedFile(): File {
            System.getProperty(SEED_PROPERTY)?.let { return File(it) }
            var dir: File? = File("").absoluteFile
            while (dir != null) {
                val f = File(dir, "stubs/server/seed.json")
                if (f.isFile) return f
                dir = dir.parentFile
            }
            error("stubs/server/seed.json not found from ${File("").absolutePath}; set -D$SEED_PROPERTY=<path>")
        }

        fun distanceKm(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
            val r = 6371.0
            val dLat = Math.toRadians(lat2 - lat1)
            val dLng = Math.toRadians(lng2 - lng1)
            val a = sin(dLat / 2) * sin(dLat / 2) +
                cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLng / 2) * sin(dLng / 2)
            return r * 2 * atan2(sqrt(a), sqrt(1 - a))
        }
    }
}

/** English or Arabic text by the request's language ("AR" picks [ar] when it is not blank). */
fun loc(language: String, en: String, ar: String): String =
    if (language.equals("AR", ignoreCase = true) && ar.isNotBlank()) ar else en

class OtpEntry(var phone: String = "", var code: String = "", var sentAt: String = "", var verified: Boolean = false)

/** A password-reset link "sent" to [email] for a customer or a staff member. */
class PasswordReset(val kind: UserKind, val userId: Int, val email: String, val at: String)

class FcmDevice(
    var key: String = "", var fcmToken: String = "", var subscriberId: String = "", var deviceName: String = "",
    var deviceType: Int = 0, var countryId: Int = 0,
    /** Customer id once a logged-in user registers the device; 0 = anonymous. */
    var customerId: Int = 0,
    /** Driver or logistics user (ShopEmployee id) once one registers the device; 0 = none. */
    var employeeId: Int = 0,
    var updated: String = "",
)

class CartLine(
    var id: Int = 0, var customerId: Int = 0, var itemId: Int = 0, var quantity: Int = 1,
    var cutTypeId: Int = 0,
)

class StockNotification(var customerId: Int = 0, var itemId: Int = 0, var requested: String = "")
