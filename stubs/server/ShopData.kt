// Stub API server (a stand-in for the app's backend, written from the app's API in ApiService.kt):
// the records the stub shop keeps in memory. They are also the schema of stubs/server/seed.json,
// the server's own simple format (not the API's shapes: routes turn these into the app's
// response classes). Every field has a default, so Kotlin gives each class a no-argument
// constructor, Gson fills it from seed.json, and a key left out of the file keeps its default.
// To add seed data: add a field here (with a default) and the key in seed.json.
package com.app.almawashi.stubserver

/** The whole of seed.json. */
class ShopSeed(
    var settings: ShopSettings = ShopSettings(),
    var countries: MutableList<ShopCountry> = mutableListOf(),
    var cities: MutableList<ShopCity> = mutableListOf(),
    var categories: MutableList<ShopCategory> = mutableListOf(),
    var meatTypes: MutableList<ShopMeatType> = mutableListOf(),
    var cutTypes: MutableList<ShopCutType> = mutableListOf(),
    var weightUnits: MutableList<ShopWeightUnit> = mutableListOf(),
    var itemCodes: MutableList<ShopItemCode> = mutableListOf(),
    var originCountries: MutableList<ShopOrigin> = mutableListOf(),
    var vendors: MutableList<ShopVendor> = mutableListOf(),
    var items: MutableList<ShopItem> = mutableListOf(),
    var recipes: MutableList<ShopRecipe> = mutableListOf(),
    var banners: MutableList<ShopBanner> = mutableListOf(),
    var announcements: MutableList<ShopAnnouncement> = mutableListOf(),
    var restaurants: MutableList<ShopRestaurant> = mutableListOf(),
    var partners: MutableList<ShopPartner> = mutableListOf(),
    var complaintTypes: MutableList<ShopComplaintType> = mutableListOf(),
    var reviews: MutableList<ShopReview> = mutableListOf(),
    var customers: MutableList<ShopCustomer> = mutableListOf(),
    var addresses: MutableList<ShopAddress> = mutableListOf(),
    var employees: MutableList<ShopEmployee> = mutableListOf(),
    var corporates: MutableList<ShopCorporate> = mutableListOf(),
    var orders: MutableList<ShopOrder> = mutableListOf(),
    var checkout: ShopCheckout = ShopCheckout(),
)

/** Server-wide switches; tests change them on the live state (server.shop.settings). */
class ShopSettings(
    /** Latest app version per platform ("0" Android, "1" iOS): Version/App answers "Update" below it. */
    var latestAppVersion: MutableMap<String, String> = mutableMapOf("0" to "6.0.2", "1" to "6.0.2"),
    var isReviewEnabled: Boolean = true,
    /** Order/IsSingleProd: logistics shows PLACED orders only with a single production line. */
    var singleProductionLine: Boolean = false,
    var tokenMinutes: Long = 60,
    var refreshTokenDays: Long = 30,
    /** Country used when a request names none. */
    var defaultCountryId: Int = 1,
    /** mainOrder of the dashboard's vendor and recipe sections (categories carry their own). */
    var dashboardVendorsOrder: Int = 2,
    var dashboardRecipesOrder: Int = 3,
    var callCenterNumber: String = "+971 4 000 0000",
    /** OTP every SMS "sends" (no SMS leaves the stub). */
    var otpCode: String = "1234",
)

class ShopCountry(
    var id: Int = 0, var name: String = "", var nameAr: String = "",
    var currency: String = "", var phoneCode: String = "",
    /** Cart validation: the smallest order subtotal (before VAT) and the most lines a cart may have. */
    var minOrderAmount: Double = 0.0, var maxItemsInCart: Int = 10,
)

class ShopArea(var id: Int = 0, var name: String = "", var nameAr: String = "")

class ShopCity(
    var id: Int = 0, var countryId: Int = 0, var name: String = "", var nameAr: String = "",
    /** Express (fast) delivery is offered within radiusKm of (lat, lng). */
    var fastDelivery: Boolean = false,
    var lat: Double = 0.0, var lng: Double = 0.0, var radiusKm: Double = 0.0,
    var areas: MutableList<ShopArea> = mutableListOf(),
)

/** A category type (e.g. Lamb within Fresh Meat): the app's categoryTypeID / specialId. */
class ShopCategoryType(var id: Int = 0, var name: String = "", var nameAr: String = "", var order: Int = 0)

class ShopCategory(
    var id: Int = 0, var name: String = "", var nameAr: String = "", var mainOrder: Int = 0,
    var bestSelling: Boolean = false, var image: String = "",
    var types: MutableList<ShopCategoryType> = mutableListOf(),
)

/** Animal meat type (filters: GetAnimalMeatTypes, GetCutTypesByMeatType). */
class ShopMeatType(var id: Int = 0, var name: String = "", var nameAr: String = "", var image: String = "")

class ShopCutType(
    var id: Int = 0, var name: String = "", var nameAr: String = "", var meatTypeId: Int = 0,
    var image: String = "",
)

class ShopWeightUnit(var id: Int = 0, var name: String = "", var nameAr: String = "")

class ShopItemCode(var id: Int = 0, var code: String = "", var name: String = "", var nameAr: String = "")

/** Country of origin of meat (filters). */
class ShopOrigin(var id: Int = 0, var name: String = "", var nameAr: String = "", var flag: String = "")

class ShopSpecialCategory(
    var id: Int = 0, var name: String = "", var nameAr: String = "", var order: Int = 0,
    var image: String = "",
)

class ShopVendor(
    var id: Int = 0, var name: String = "", var nameAr: String = "",
    var description: String = "", var descriptionAr: String = "",
    var logo: String = "", var countryId: Int = 0,
    /** Cities served; empty = every city of its country. */
    var cityIds: MutableList<Int> = mutableListOf(),
    var almawashiVendor: Boolean = false, var mainMobile: Boolean = false,
    var specialCategories: MutableList<ShopSpecialCategory> = mutableListOf(),
)

/** A cut type offered for an item, with its extra price. */
class ShopItemCut(var cutTypeId: Int = 0, var price: Double = 0.0)

class ShopItem(
    var id: Int = 0, var name: String = "", var nameAr: String = "",
    var description: String = "", var descriptionAr: String = "",
    var vendorId: Int = 0, var categoryId: Int = 0,
    /** ShopCategoryType id within the category. */
    var typeId: Int = 0,
    /** The vendor's special categories this item is listed under. */
    var specialCategoryIds: MutableList<Int> = mutableListOf(),
    var meatTypeId: Int = 0, var itemCodeId: Int = 0, var originId: Int = 0, var unitId: Int = 0,
    var price: Double = 0.0,
    /** Units in stock; changes as orders and carts use it. 0 = OUTOFSTOCK. */
    var stock: Int = 0,
    var maxPerOrder: Int = 10,
    var photo: String = "",
    var cuts: MutableList<ShopItemCut> = mutableListOf(),
    var showCutTypePrices: Boolean = true,
    var fastDelivery: Boolean = false, var offer: Boolean = false,
    var liveStock: Boolean = false, var eid: Boolean = false, var charity: Boolean = false,
    var ingredients: Boolean = false, var equipment: Boolean = false,
    /** Listed in its category type's row on the home dashboard. */
    var onDashboard: Boolean = true,
)

class ShopRecipe(
    var id: Int = 0, var name: String = "", var nameAr: String = "",
    var description: String = "", var descriptionAr: String = "", var image: String = "",
    var itemIds: MutableList<Int> = mutableListOf(),
    /** Countries it is shown in; empty = all. */
    var countryIds: MutableList<Int> = mutableListOf(),
)

class ShopBanner(
    var id: Int = 0, var countryId: Int = 0, var order: Int = 0,
    var name: String = "", var nameAr: String = "", var description: String = "", var descriptionAr: String = "",
    var image: String = "",
    /** "item" (opens targetId's details), "category" (special category targetId) or "recipe" (recipe targetId). */
    var kind: String = "item",
    var targetId: Int = 0,
)

class ShopAnnouncement(
    var id: Int = 0, var countryId: Int = 0, var title: String = "", var titleAr: String = "",
    var description: String = "", var image: String = "", var active: Boolean = true,
)

class ShopRestaurant(
    var id: Int = 0, var countryId: Int = 0, var name: String = "", var nameAr: String = "",
    var description: String = "", var image: String = "", var url: String = "",
    /** The top restaurant: shown in the dine-in screen's banner instead of the grid. */
    var top: Boolean = false,
)

class ShopPartner(var id: Int = 0, var countryId: Int = 0, var title: String = "", var image: String = "")

class ShopComplaintType(var id: Int = 0, var name: String = "", var nameAr: String = "")

class ShopReview(
    var id: Int = 0, var itemId: Int = 0, var customerId: Int = 0, var stars: Float = 0f,
    var comment: String = "", var date: String = "",
)

class ShopCustomer(
    var id: Int = 0, var firstName: String = "", var lastName: String = "",
    var email: String = "", var password: String = "", var mobile: String = "",
    var countryId: Int = 1, var cityId: Int = 0, var rewardPoints: Int = 0,
    /** A guest registered for checkout (User/RegisterGuest). */
    var guest: Boolean = false,
    var deleted: Boolean = false,
    var creationDate: String = "",
) {
    val fullName: String get() = "$firstName $lastName".trim()
}

class ShopAddress(
    var id: Int = 0, var customerId: Int = 0, var cityId: Int = 0, var areaId: Int = 0,
    var name: String = "", var address: String = "", var building: String = "", var street: String = "",
    var block: String = "", var note: String = "", var lat: String = "", var lng: String = "",
    var isDefault: Boolean = false,
)

/** Delivery drivers and logistics staff log in with userName + password. */
class ShopEmployee(
    var id: Int = 0, var userName: String = "", var password: String = "",
    var nameEnglish: String = "", var nameArabic: String = "", var email: String = "", var mobile: String = "",
    var countryId: Int = 1, var deliveryMan: Boolean = false, var logistics: Boolean = false,
)

class ShopCorporate(
    var id: Int = 0, var name: String = "", var email: String = "", var phone: String = "",
    var cityId: Int = 0, var area: String = "", var address: String = "", var building: String = "",
    var addressName: String = "", var note: String = "", var discountPercent: Double = 0.0,
)

class ShopOrderLine(
    var id: Int = 0, var itemId: Int = 0, var qty: Int = 1, var cutTypeId: Int = 0,
    /** Unit price incl. the cut's price; 0 in seed.json = computed from the item at load. */
    var unitPrice: Double = 0.0,
    var status: String = "",
    var returnedQty: Double = 0.0, var returnReason: String = "",
)

/** Individual or corporate order; statuses as the app spells them (PLACED, ONPREP, READY, PENDINGPAYMENT, DELIVERED, DELPARTIAL, CANCELLED). */
class ShopOrder(
    var id: Int = 0, var code: String = "",
    /** "individual" or "corporate". */
    var kind: String = "individual",
    var status: String = "PLACED",
    var customerId: Int = 0, var addressId: Int = 0, var corporateId: Int = 0,
    /** ShopEmployee id of the assigned driver; 0 = none. */
    var driverId: Int = 0,
    var countryId: Int = 1,
    /** Days from today (seed.json); the absolute date is filled at load. */
    var deliveryInDays: Int = 0,
    var deliveryDate: String = "",
    var creationDate: String = "",
    var payment: String = "CASH",
    var deliveryType: String = "Normal",
    var deliveryCharge: Double = 0.0,
    var note: String = "",
    var hasPhoto: Boolean = false,
    /** Emirates ID photos the driver uploaded (Delivery/SetIdentification). */
    var idPhotos: MutableList<ShopIdPhoto> = mutableListOf(),
    var lines: MutableList<ShopOrderLine> = mutableListOf(),
    // checkout: where it goes, discounts, and the card payment (set paid only in tests: the stub's
    // payment gateway answers unpaid) and the customer's feedback (1 poor, 2 good, 3 wow; 0 none)
    var pickupLocationId: Int = 0, var charityId: Int = 0, var eidLocationId: Int = 0,
    var packageCharge: Double = 0.0, var promoCode: String = "", var promoDiscount: Double = 0.0,
    var redeemPoints: Int = 0, var redeemAmount: Double = 0.0,
    var paid: Boolean = false, var rating: Int = 0,
) {
    val corporate: Boolean get() = kind.equals("corporate", ignoreCase = true)
}

/** Checkout: fees, delivery-date rules, reward points, payment switches, promo codes and places. */
class ShopCheckout(
    var homeDeliveryFee: Double = 10.0, var pickupFee: Double = 0.0, var packageFee: Double = 5.0,
    var charityDeliveryFee: Double = 0.0, var eidPickupFee: Double = 25.0,
    /** Days from today to the first home-delivery / pickup date. */
    var deliveryLeadDays: Int = 1, var pickupLeadDays: Int = 0,
    /** Weekdays without delivery, as the app numbers them: 0 Sunday .. 6 Saturday. */
    var blockedDays: MutableList<Int> = mutableListOf(),
    /** VAT percent by country id (the app adds it on the total with fees); none when absent. */
    var vatPercent: MutableMap<String, Int> = mutableMapOf(),
    /** Money value of one reward point; points are redeemed in steps, up to a cap per order. */
    var pointValue: Double = 0.1, var pointsStep: Int = 50, var maxPointsPerOrder: Int = 500,
    /** Payment switches by country id, under the app's property names (Enable_UAE_Cash ...). */
    var payments: MutableMap<String, MutableMap<String, Boolean>> = mutableMapOf(),
    var eidDeliveryActive: Boolean = true, var eidPickupActive: Boolean = true,
    var promoCodes: MutableList<ShopPromo> = mutableListOf(),
    var places: MutableList<ShopPlace> = mutableListOf(),
    var eidDays: MutableList<ShopEidDay> = mutableListOf(),
)

class ShopPromo(
    var code: String = "", var countryId: Int = 1, var percent: Double = 0.0, var maxDiscount: Double = 0.0,
    var minSubtotal: Double = 0.0, var active: Boolean = true,
)

/** A pickup location, charity or Eid sacrifice location (kind "pickup", "charity" or "eid"). */
class ShopPlace(
    var id: Int = 0, var kind: String = "pickup", var countryId: Int = 1, var cityId: Int = 0,
    var name: String = "", var address: String = "", var area: String = "", var building: String = "",
)

/** An Eid sacrifice day, inDays from today. */
class ShopEidDay(var id: Int = 0, var name: String = "", var nameAr: String = "", var inDays: Int = 0)

/** One side ("front" / "back") of an order's Emirates ID photo as uploaded. */
class ShopIdPhoto(var side: String = "", var fileName: String = "", var bytes: Int = 0, var uploaded: String = "")
