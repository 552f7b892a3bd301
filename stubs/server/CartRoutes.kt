// Stub API server (a stand-in for the app's backend, written from the app's API in ApiService.kt):
// the cart. A registered customer's cart lives on the server (ShopState.carts, one list of
// CartLine per customer id); a guest keeps the cart on the device (CartProviderImpl) until the
// guest either logs in (Cart/SaveCartList merges it into the account) or registers for checkout
// (User/RegisterGuest makes a guest customer record, Cart/SaveGuestCartList stores the cart under
// it). The rules an add obeys are the ones the app applies to a guest cart: Eid / donation items
// are not mixed with other items, equipment neither, at most two vendors, and no more units than
// the per-order limit and the stock allow. Add answers carry them as meatFlagStatus (0 added,
// 1 Eid/donation mix, 2 vendor limit, 3 quantity limit, 4 the server's own message).
// Validation (Cart/MobileValidateCart, Cart/ValidateCartGuest) answers responseCode 11 when items
// are no longer sold (they are dropped), 10 when some are not delivered to the request's city,
// else the cart with the live stock of each line; the payload always carries the country's
// minimum order amount and line limit.
package com.app.almawashi.stubserver

import com.app.almawashi.data.model.addressbook.AddressBookItem
import com.app.almawashi.data.model.addressbook.City
import com.app.almawashi.data.model.cart.CartItem
import com.app.almawashi.data.network.request.individual.cart.AddToCartRequest
import com.app.almawashi.data.network.request.individual.cart.SaveCartItemsRequest
import com.app.almawashi.data.network.request.individual.cart.UpdateItemQunatityRequest
import com.app.almawashi.data.network.request.individual.guestcheckout.GuestRegisterRequest
import com.app.almawashi.data.network.response.individual.addressbook.UserAddressBookResponse
import com.app.almawashi.data.network.response.individual.cart.SaveCartItemsResponse
import com.app.almawashi.data.network.response.individual.cart.UserCartItemsResponse
import com.app.almawashi.data.network.response.individual.cart.add.AddToCartPayload
import com.app.almawashi.data.network.response.individual.cart.add.AddToCartResponse
import com.app.almawashi.data.network.response.individual.cart.clear.ClearCartResponse
import com.app.almawashi.data.network.response.individual.cart.remove.RemoveCartItemResponse
import com.app.almawashi.data.network.response.individual.cart.remove.RemoveItemPayload
import com.app.almawashi.data.network.response.individual.cart.update.UpdateItemQuantityResponse
import com.app.almawashi.data.network.response.individual.cart.update.UpdateQuantityPayload
import com.app.almawashi.data.network.response.individual.cart.validate.ValidateCartPayload
import com.app.almawashi.data.network.response.individual.cart.validate.ValidateCartResponse
import com.app.almawashi.data.network.response.individual.checkout.updatevendorcity.UpdateVendorCityResponse
import com.app.almawashi.data.network.response.individual.guestcheckout.GuestRegisterPayload
import com.app.almawashi.data.network.response.individual.guestcheckout.GuestRegisterResponse

object CartRoutes : Routes {

    override fun install(router: Router, shop: ShopState) {

        router.api("addToCart") { call ->
            val req = call.body<AddToCartRequest>()
            val customer = call.customer(req.userLoginId)
            val cart = shop.cartOf(customer.id)
            val item = shop.item(req.meatItemId) ?: throw ApiError(404, "Item ${req.meatItemId} not found")
            val name = loc(call.language, item.name, item.nameAr)
            val countryId = req.countryId ?: call.countryId
            val refusal = if (shop.countryOfItem(item) != countryId) 4 to "$name is not sold in your country"
            else shop.refusal(cart, item, req.quantity, name)
            if (refusal != null) {
                return@api Reply(AddToCartResponse(AddToCartPayload(refusal.first, cart.sumOf { it.quantity })),
                    message = refusal.second, status = "Info")
            }
            shop.putLine(cart, customer.id, item, req.quantity, req.cuttingTypeId)
            Reply(AddToCartResponse(AddToCartPayload(0, cart.sumOf { it.quantity })), message = "$name added to your cart")
        }

        // Lines whose item ran out of stock are dropped, and the answer says so (responseCode 7).
        router.api("getUserCartItems") { call ->
            val customer = call.customer(call.pathInt("userId"))
            val cart = shop.cartOf(customer.id)
            val gone = cart.filter { (shop.item(it.itemId)?.stock ?: 0) <= 0 }
            cart.removeAll(gone)
            val payload = cart.map { shop.lineView(it, call) }
            if (gone.isEmpty()) Reply(UserCartItemsResponse(payload), message = "${cart.size} items in your cart")
            else Reply(UserCartItemsResponse(payload), responseCode = 7,
                message = "Removed from your cart, out of stock: " + gone.joinToString { shop.itemName(it.itemId, call.language) })
        }

        router.api("clearCart") { call ->
            val customer = call.customer(call.pathInt("userId"))
            val cart = shop.cartOf(customer.id)
            val removed = cart.size
            cart.clear()
            Reply(ClearCartResponse(), message = "Cart cleared ($removed items removed)")
        }

        router.api("removeCartItem") { call ->
            val (customer, line) = ownLine(shop, call, call.pathInt("cartItemId"))
            val cart = shop.cartOf(customer.id)
            cart.remove(line)
            Reply(RemoveCartItemResponse(RemoveItemPayload(cart.sumOf { it.quantity }, shop.subTotal(cart))),
                message = "${shop.itemName(line.itemId, call.language)} removed from your cart")
        }

        router.api("updateItemQuantity") { call ->
            val req = call.body<UpdateItemQunatityRequest>()
            val (customer, line) = ownLine(shop, call, req.cartItemId)
            val item = shop.item(line.itemId) ?: throw ApiError(404, "Item ${line.itemId} not found")
            val name = loc(call.language, item.name, item.nameAr)
            if (req.quantity < 1) throw ApiError(400, "Quantity must be at least 1")
            if (req.quantity > item.maxNowPerOrder()) throw ApiError(400, "Only ${item.maxNowPerOrder()} of $name can be ordered")
            val cut = req.cuttingTypeId
            if (cut != null && cut != 0 && item.cuts.none { it.cutTypeId == cut }) throw ApiError(400, "$name has no cutting type $cut")
            line.quantity = req.quantity
            if (cut != null) line.cutTypeId = cut
            val cart = shop.cartOf(customer.id)
            Reply(UpdateItemQuantityResponse(UpdateQuantityPayload(cart.sumOf { it.quantity }, shop.subTotal(cart))),
                message = "$name: quantity ${line.quantity} saved")
        }

        // A guest cart joins the account after login: lines of the same item add up (to the
        // per-order limit); items the rules refuse are left out and named (responseCode 5).
        router.api("saveCartList") { call ->
            val req = call.body<SaveCartItemsRequest>()
            val customer = call.customer(req.userLoginId)
            val skipped = shop.putAll(shop.cartOf(customer.id), customer, req.cartItems.orEmpty(), call, merge = true)
            saveReply(shop, customer, skipped)
        }

        router.api("registerGuestAsync") { call ->
            val req = call.body<GuestRegisterRequest>()
            val first = req.firstName?.trim().orEmpty()
            val last = req.lastName?.trim().orEmpty()
            val phone = req.contactNumber?.trim().orEmpty()
            if (first.isEmpty() || last.isEmpty()) throw ApiError(400, "First and last name are required")
            if (phone.length < 8 || !phone.all { it.isDigit() }) throw ApiError(400, "Invalid contact number '$phone'")
            val countryId = req.countryId ?: call.countryId
            if (shop.country(countryId) == null) throw ApiError(400, "Unknown country $countryId")
            // The same number registered again as a guest is the same guest.
            val guest = shop.customers.firstOrNull { it.guest && !it.deleted && it.mobile == phone }
                ?: ShopCustomer(id = shop.nextId("customer"), mobile = phone, guest = true, creationDate = shop.nowText())
                    .also { shop.customers += it }
            guest.firstName = first
            guest.lastName = last
            guest.countryId = countryId
            Reply(
                GuestRegisterResponse(GuestRegisterPayload(
                    id = guest.id, firstName = guest.firstName, lastName = guest.lastName,
                    contactNumber = guest.mobile, countryId = guest.countryId, userName = guest.mobile,
                    createdBy = guest.fullName, creationDate = guest.creationDate, rewardedPoints = 0,
                )),
                message = "Welcome ${guest.fullName}",
            )
        }

        // The guest's cart as the device holds it replaces what the server had for the guest.
        router.api("saveGuestCartListAsync") { call ->
            val req = call.body<SaveCartItemsRequest>()
            val guest = call.customer(req.userLoginId)
            if (!guest.guest) throw ApiError(400, "Customer ${guest.id} is not a guest")
            val cart = shop.cartOf(guest.id)
            cart.clear()
            val skipped = shop.putAll(cart, guest, req.cartItems.orEmpty(), call, merge = false)
            saveReply(shop, guest, skipped)
        }

        router.api("validateUserCart") { call ->
            val customer = call.customer(call.pathInt("userId"))
            val cart = shop.cartOf(customer.id)
            validate(shop, call, cart.toList(), customer.countryId) { cart.removeAll(it) }
        }

        router.api("validateCartGuestAsync") { call ->
            val req = call.body<SaveCartItemsRequest>()
            val lines = req.cartItems.orEmpty().map { it.asLine(0) }
            validate(shop, call, lines, call.countryId) {}
        }

        // Checkout's address step: responseCode 10 when some lines are not delivered to the
        // request's city (the address the customer chose), else the lines.
        router.api("validateVendorCityAsync") { call ->
            val customer = call.customer(call.pathInt("userId"))
            val cart = shop.cartOf(customer.id)
            val other = cart.filter { !shop.served(it, call.cityId) }
            val payload = ValidateCartPayload(
                getMinOrderChargeAmt = shop.country(customer.countryId)?.minOrderAmount,
                getMaxItemsInCart = shop.country(customer.countryId)?.maxItemsInCart,
                getMeatItems = cart.map { shop.lineView(it, call) },
                getOtherCityItems = other.map { shop.lineView(it, call) },
            )
            if (other.isEmpty()) Reply(ValidateCartResponse(payload), message = "All items are delivered to ${shop.cityName(call)}")
            else Reply(ValidateCartResponse(payload), responseCode = 10,
                message = "Not delivered to ${shop.cityName(call)}: " + other.joinToString { shop.itemName(it.itemId, call.language) } +
                    ". Remove them to continue?")
        }

        // The answer to that question: the lines not delivered to the request's city go.
        router.api("updateVendorCityItemsAsync") { call ->
            val customer = call.customer(call.pathInt("userId"))
            val cart = shop.cartOf(customer.id)
            val other = cart.filter { !shop.served(it, call.cityId) }
            cart.removeAll(other)
            Reply(
                UpdateVendorCityResponse(com.app.almawashi.data.network.response.individual.checkout.updatevendorcity.Payload(
                    cart.map { shop.lineView(it, call) })),
                message = "${other.size} items removed",
            )
        }

        router.api("getGuestUserAddressBookAsync") { call ->
            val guest = call.customer(call.pathInt("userId"))
            Reply(UserAddressBookResponse(shop.addressesOf(guest.id).map { shop.addressItem(it, call.language) }),
                message = "Address book of ${guest.fullName}")
        }
    }

    /** The cart line [lineId] of the calling customer (the bearer token's), else 404. */
    private fun ownLine(shop: ShopState, call: ApiCall, lineId: Int): Pair<ShopCustomer, CartLine> {
        val customer = call.customer(null)
        val line = shop.cartOf(customer.id).firstOrNull { it.id == lineId }
            ?: throw ApiError(404, "Cart item $lineId is not in your cart")
        return customer to line
    }

    private fun saveReply(shop: ShopState, customer: ShopCustomer, skipped: List<String>): Reply {
        val count = shop.cartOf(customer.id).sumOf { it.quantity }
        return if (skipped.isEmpty()) Reply(SaveCartItemsResponse(count), message = "Cart saved")
        else Reply(SaveCartItemsResponse(count), responseCode = 5, message = "Not added to your cart: " + skipped.joinToString("; "))
    }

    private fun validate(shop: ShopState, call: ApiCall, lines: List<CartLine>, countryId: Int, drop: (List<CartLine>) -> Unit): Reply {
        val country = shop.country(countryId)
        val gone = lines.filter { l -> shop.item(l.itemId).let { it == null || it.stock <= 0 || shop.countryOfItem(it) != countryId } }
        val kept = lines - gone.toSet()
        val other = kept.filter { !shop.served(it, call.cityId) }
        val payload = ValidateCartPayload(
            getMinOrderChargeAmt = country?.minOrderAmount ?: 0.0,
            getMaxItemsInCart = country?.maxItemsInCart ?: 0,
            getMeatItems = kept.map { shop.lineView(it, call) },
            getOtherCityItems = other.map { shop.lineView(it, call) },
        )
        return when {
            gone.isNotEmpty() -> {
                drop(gone)
                Reply(ValidateCartResponse(payload), responseCode = 11,
                    message = "No longer available, removed from your cart: " + gone.joinToString { shop.itemName(it.itemId, call.language) })
            }
            other.isNotEmpty() -> Reply(ValidateCartResponse(payload), responseCode = 10,
                message = "Not delivered to ${shop.cityName(call)}: " + other.joinToString { shop.itemName(it.itemId, call.language) })
            else -> Reply(ValidateCartResponse(payload), responseCode = 0, message = "Cart is valid")
        }
    }
}

private fun CartItem.asLine(customerId: Int) =
    CartLine(id = cartItemId ?: 0, customerId = customerId, itemId = meatItemId ?: 0, quantity = quantity, cutTypeId = itemCuttingTypeId ?: 0)

private fun ShopState.itemName(itemId: Int, language: String) =
    item(itemId)?.let { loc(language, it.name, it.nameAr) } ?: "item $itemId"

private fun ShopState.cityName(call: ApiCall) = city(call.cityId)?.let { loc(call.language, it.name, it.nameAr) } ?: "your city"

private fun ShopState.served(line: CartLine, cityId: Int?): Boolean =
    item(line.itemId)?.let { vendor(it.vendorId) }?.let { servesCity(it, cityId) } ?: true

private fun ShopState.subTotal(cart: List<CartLine>): Double =
    cart.sumOf { line -> item(line.itemId)?.let { unitPrice(it, line.cutTypeId) * line.quantity } ?: 0.0 }

/** A cart line as the app's CartItem (live stock, the request's language and city). */
private fun ShopState.lineView(line: CartLine, call: ApiCall): CartItem {
    val item = item(line.itemId) ?: return CartItem(meatItemId = line.itemId, quantity = line.quantity, cartItemId = line.id)
    return cartItem(item, call.language, line.quantity, line.cutTypeId, line.id.takeIf { it != 0 }, line.customerId.takeIf { it != 0 }, call.cityId)
}

/**
 * Why [cart] refuses [quantity] more of [item]: (meatFlagStatus, message), or null when it takes
 * them. The same rules as the app's guest cart (CartProviderImpl).
 */
private fun ShopState.refusal(cart: List<CartLine>, item: ShopItem, quantity: Int, name: String): Pair<Int, String>? {
    if (item.stock <= 0) return 4 to "$name is out of stock"
    if (quantity < 1) return 4 to "Quantity must be at least 1"
    val existing = cart.firstOrNull { it.itemId == item.id }
    if ((existing?.quantity ?: 0) + quantity > item.maxNowPerOrder())
        return 3 to "Only ${item.maxNowPerOrder()} of $name can be ordered"
    if (existing != null) return null
    val others = cart.mapNotNull { item(it.itemId) }
    if (others.any { it.charity != item.charity || it.eid != item.eid })
        return 1 to "Eid sacrifice and donation items cannot be mixed with other items"
    if (others.any { it.equipment != item.equipment })
        return 4 to "Equipment items cannot be mixed with other categories in one cart"
    if ((others.map { it.vendorId } + item.vendorId).distinct().size > 2)
        return 2 to "At most two vendors per order"
    return null
}

/** Adds [quantity] of [item] to [cart] (to its line when it has one); a cut of null keeps the line's. */
private fun ShopState.putLine(cart: MutableList<CartLine>, customerId: Int, item: ShopItem, quantity: Int, cutTypeId: Int?) {
    val existing = cart.firstOrNull { it.itemId == item.id }
    if (existing != null) {
        existing.quantity += quantity
        if (cutTypeId != null) existing.cutTypeId = cutTypeId
    } else {
        cart += CartLine(id = nextId("cartLine"), customerId = customerId, itemId = item.id, quantity = quantity, cutTypeId = cutTypeId ?: 0)
    }
}

/**
 * Puts the device's [items] into [cart]; with [merge], a line already there takes the sum, capped
 * at what may be ordered now. Returns why items were left out.
 */
private fun ShopState.putAll(cart: MutableList<CartLine>, customer: ShopCustomer, items: List<CartItem>, call: ApiCall, merge: Boolean): List<String> {
    val skipped = mutableListOf<String>()
    for (row in items) {
        val item = item(row.meatItemId) ?: run { skipped += "item ${row.meatItemId} not found"; null } ?: continue
        val name = loc(call.language, item.name, item.nameAr)
        val existing = cart.firstOrNull { it.itemId == item.id }
        val quantity = if (merge && existing != null) minOf(row.quantity, item.maxNowPerOrder() - existing.quantity) else row.quantity
        val why = if (countryOfItem(item) != customer.countryId) "$name is not sold in your country"
        else if (existing != null && quantity <= 0) "$name: no more can be ordered"
        else refusal(cart, item, quantity, name)?.second
        if (why != null) skipped += why else putLine(cart, customer.id, item, quantity, row.itemCuttingTypeId)
    }
    return skipped
}

/** An address as the app's AddressBookItem. */
private fun ShopState.addressItem(a: ShopAddress, language: String): AddressBookItem {
    val city = city(a.cityId)
    val cityName = city?.let { loc(language, it.name, it.nameAr) }
    val area = city?.areas?.firstOrNull { it.id == a.areaId }?.let { loc(language, it.name, it.nameAr) }
    val fast = a.lat.toDoubleOrNull()?.let { lat -> a.lng.toDoubleOrNull()?.let { fastDeliveryCityAt(lat, it)?.id == a.cityId } } ?: false
    return AddressBookItem(
        isFastDelivery = fast, area = area, areaId = a.areaId, note = a.note, address = a.address, block = a.block,
        street = a.street, cityName = cityName,
        city = city?.let { City(city = cityName, englishName = it.name, arabicName = it.nameAr, countryId = it.countryId, id = it.id) },
        latitude = a.lat, isDefaultAddress = a.isDefault, cityId = a.cityId, individualId = a.customerId,
        building = a.building, addressName = a.name, id = a.id, longitude = a.lng,
        completeAddress = listOf(a.name, a.address, area, cityName).filter { !it.isNullOrBlank() }.joinToString(", "),
    )
}
