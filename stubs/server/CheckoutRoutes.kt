// Stub API server (a stand-in for the app's backend, written from the app's API in ApiService.kt):
// the checkout and the customer's orders. User/UserCheckout (and its guest form) builds the
// checkout from the customer's cart lines (ShopState.carts): the checkout type the items imply
// (1 charity, 2 Eid sacrifice, 3 normal), fees, payment switches, pickup/charity/Eid places, the
// reward points the customer can redeem. Posting it places the order: the server re-checks the
// destination, the date (lead days, blocked weekdays), the payment method, the promo code and the
// points, takes the ordered lines out of the cart and the stock, and takes the points off the
// customer. A card order answers a redirectUrl to the payment gateway; the gateway is a billing
// service and its stand-in here (Payment/Gateway/{orderId}) answers UNPAID (statusCode 1) unless
// a test has set the order paid. Order history, order summary, re-checkout of an unpaid card
// order and the feedback on an order read and change the same orders.
package com.app.almawashi.stubserver

import com.app.almawashi.data.model.checkout.CharityItem
import com.app.almawashi.data.model.checkout.CheckoutGeneralSettings
import com.app.almawashi.data.model.checkout.CheckoutSystemProperties
import com.app.almawashi.data.model.checkout.EidSacrificeDateItem
import com.app.almawashi.data.model.checkout.EidSacrificeLocItem
import com.app.almawashi.data.model.checkout.PointsListItem
import com.app.almawashi.data.model.order.Address
import com.app.almawashi.data.model.order.Details
import com.app.almawashi.data.model.order.KuwaitPayment
import com.app.almawashi.data.model.order.PaymentBreakDown
import com.app.almawashi.data.model.order.UAEPayment
import com.app.almawashi.data.network.request.individual.checkout.AddUserFeedbackRequest
import com.app.almawashi.data.network.response.individual.checkout.AddCustomerFeedbackResponse
import com.app.almawashi.data.network.response.individual.checkout.CheckoutPayload
import com.app.almawashi.data.network.response.individual.checkout.CodesAndPoints
import com.app.almawashi.data.network.response.individual.checkout.DeliveryDate
import com.app.almawashi.data.network.response.individual.checkout.DeliveryType
import com.app.almawashi.data.network.response.individual.checkout.EidConfigListItems
import com.app.almawashi.data.network.response.individual.checkout.FasrDeliveryTodayTomorrowDate
import com.app.almawashi.data.network.response.individual.checkout.FastDeliveryDates
import com.app.almawashi.data.network.response.individual.checkout.GetCheckoutResponse
import com.app.almawashi.data.network.response.individual.checkout.GetDeliveryDatesResponse
import com.app.almawashi.data.network.response.individual.checkout.IndividualNormalPickupLocationsListItem
import com.app.almawashi.data.network.response.individual.checkout.post.PostCheckoutPayload
import com.app.almawashi.data.network.response.individual.checkout.post.PostCheckoutResponse
import com.app.almawashi.data.network.response.individual.checkout.validate.ValidatePromoAndPointsResponse
import com.app.almawashi.data.network.response.individual.checkout.validate.ValidationPayload
import com.app.almawashi.data.network.response.individual.order.OrderHistoryResponse
import com.app.almawashi.data.network.response.individual.order.PayloadItem
import com.app.almawashi.data.network.response.individual.order.details.OrderDetailsPayload
import com.app.almawashi.data.network.response.individual.order.details.OrderDetailsResponse
import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

object CheckoutRoutes : Routes {

    override fun install(router: Router, shop: ShopState) {

        router.api("getUserCheckout") { call ->
            Reply(GetCheckoutResponse(shop.checkoutOf(call.customer(call.pathInt("userId")), call.language)), message = "Checkout")
        }
        router.api("guestUserCheckoutAsync") { call ->
            Reply(GetCheckoutResponse(shop.checkoutOf(guest(shop, call.pathInt("userId")), call.language)), message = "Checkout")
        }

        // addressId is an address of the user, a pickup location or (coType 1) a charity.
        router.api("getDeliveryDates") { call ->
            val customer = call.customer(call.pathInt("userId"))
            val id = call.pathInt("addressId")
            val known = if (call.pathInt("coType") == 1) shop.place(id, "charity") != null
            else shop.address(id)?.customerId == customer.id || shop.place(id, "pickup") != null
            if (!known) throw ApiError(404, "Address $id not found")
            Reply(GetDeliveryDatesResponse(shop.deliveryDates(call.pathInt("coType"), call.language)), message = "Delivery dates")
        }

        router.api("validatePromoAndPoints") { call ->
            val p = call.body<CheckoutPayload>()
            val customer = call.customer(p.individualUserId)
            val subtotal = shop.cartOf(customer.id).sumOf { line -> shop.item(line.itemId)?.let { shop.unitPrice(it, line.cutTypeId) * line.quantity } ?: 0.0 }
            val code = p.codesAndPoints?.promoCode?.trim().orEmpty()
            val promo = if (code.isEmpty()) null else shop.promo(code, customer.countryId, subtotal)
            val points = p.codesAndPoints?.redeemPointsAmount ?: 0
            val pointsOk = points == 0 || shop.pointsError(customer, points) == null
            val payload = ValidationPayload(
                validPromo = if (code.isEmpty()) null else promo != null,
                promoDiscount = promo?.let { shop.promoDiscount(it, subtotal) } ?: 0.0,
                validRedeem = pointsOk,
                redeemedPercentage = if (pointsOk && subtotal > 0) points * shop.checkout.pointValue / subtotal else 0.0,
            )
            Reply(ValidatePromoAndPointsResponse(payload), message = if (code.isNotEmpty() && promo == null) "Invalid promo code" else "Valid")
        }

        router.api("postUserCheckout") { call ->
            val p = call.body<CheckoutPayload>()
            placeOrder(call, shop, call.customer(p.individualUserId), p)
        }
        router.api("postGuestUserCheckoutAsync") { call ->
            val p = call.body<CheckoutPayload>()
            placeOrder(call, shop, guest(shop, p.individualUserId), p)
        }

        router.api("getOrderHistory") { call ->
            Reply(OrderHistoryResponse(shop.historyOf(call.customer(call.pathInt("userId")))), message = "Order history")
        }
        router.api("getGuestOrderHistoryAsync") { call ->
            Reply(OrderHistoryResponse(shop.historyOf(guest(shop, call.pathInt("userId")))), message = "Order history")
        }

        router.api("getOrderDetails") { call ->
            val customer = call.customer(null)
            Reply(OrderDetailsResponse(shop.summary(shop.orderOf(customer, call.path("OrderInfoId")), call.language)), message = "Order summary")
        }
        router.api("guestOrderSummaryAsync") { call ->
            val order = shop.order(call.path("OrderInfoId").trim().toIntOrNull())
                ?.takeIf { shop.customer(it.customerId)?.guest == true } ?: throw ApiError(404, "Order not found")
            Reply(OrderDetailsResponse(shop.summary(order, call.language)), message = "Order summary")
        }

        // A new payment attempt for an unpaid card order: a fresh gateway link.
        router.api("getUserReCheckout") { call ->
            val order = shop.orderOf(call.customer(null), call.path("orderId"))
            when {
                order.payment != "CREDITCARD" -> throw ApiError(400, "Only card orders are paid online")
                order.paid -> throw ApiError(400, "This order is already paid")
                order.status == "CANCELLED" -> throw ApiError(400, "This order is cancelled")
            }
            Reply(PostCheckoutResponse(shop.placed(order, gatewayUrl(call, order))), message = "Pay for order ${order.code}")
        }

        router.api("addUserFeedback") { call ->
            val req = call.body<AddUserFeedbackRequest>()
            feedback(shop, shop.orderOf(call.customer(req.individualId), req.orderId), req.rating)
        }
        router.api("addGuestFeedbackAsync") { call ->
            val req = call.body<AddUserFeedbackRequest>()
            feedback(shop, shop.orderOf(guest(shop, req.individualId), req.orderId), req.rating)
        }

        // The payment gateway's stand-in: where the gateway would send the payment page back to
        // (the app reads statusCode from that URL: "0" paid, anything else a failure). It never
        // takes a payment: only a test sets an order paid.
        router.raw("GET", "Payment/Gateway/{orderId}") { call ->
            val order = shop.order(call.pathInt("orderId")) ?: throw ApiError(404, "Order not found")
            JsonObject().apply {
                addProperty("orderId", order.id)
                addProperty("paid", order.paid)
                addProperty("resultUrl", "http://${call.header("Host")}/Payment/Result?orderId=${order.id}&statusCode=${if (order.paid) "0" else "1"}")
            }
        }
    }

    private fun gatewayUrl(call: ApiCall, order: ShopOrder) = "http://${call.header("Host")}/Payment/Gateway/${order.id}"

    private fun guest(shop: ShopState, id: Int?): ShopCustomer =
        shop.customer(id)?.takeIf { it.guest } ?: throw ApiError(404, "Guest user $id not found")

    private fun feedback(shop: ShopState, order: ShopOrder, rating: Int?): Reply {
        if (rating == null || rating !in 1..3) throw ApiError(400, "Rating must be 1 (poor), 2 (good) or 3 (wow)")
        order.rating = rating
        return Reply(AddCustomerFeedbackResponse(payload = order.id), message = "Thank you for your feedback")
    }

    private fun placeOrder(call: ApiCall, shop: ShopState, customer: ShopCustomer, p: CheckoutPayload): Reply {
        val s = shop.checkout
        val cart = shop.cartOf(customer.id).filter { shop.item(it.itemId) != null }
        if (cart.isEmpty()) throw ApiError(400, "Your cart is empty")
        val type = shop.checkoutType(cart)
        val fast = p.isFastDeliverySeparate == true
        val lines = if (fast) cart.filter { shop.item(it.itemId)!!.fastDelivery } else cart
        if (lines.isEmpty()) throw ApiError(400, "No item in your cart can be delivered express")
        for (line in lines) shop.item(line.itemId)!!.let { item ->
            if (line.quantity > item.stock) throw ApiError(400, "${loc(call.language, item.name, item.nameAr)}: only ${maxOf(item.stock, 0)} left")
        }
        val dt = p.deliveryType ?: throw ApiError(400, "Please choose where the order goes")
        val order = ShopOrder(customerId = customer.id, countryId = customer.countryId, status = "PLACED", creationDate = shop.nowText())
        var pickup = false
        when {
            type == 1 -> order.charityId = shop.place(dt.charityOrgId, "charity")?.id ?: throw ApiError(400, "Please choose a charity")
            type == 2 && dt.isEidPickup == true -> order.eidLocationId = shop.place(dt.eidAlAdhaDeliveryLocId, "eid")?.id
                ?: throw ApiError(400, "Please choose an Eid sacrifice location")
            dt.isNormalPickup == true -> {
                order.pickupLocationId = shop.place(dt.normalPickupLocId, "pickup")?.id ?: throw ApiError(400, "Please choose a pickup location")
                pickup = true
            }
            else -> order.addressId = shop.address(dt.individualAddressId)?.takeIf { it.customerId == customer.id }?.id
                ?: throw ApiError(400, "Please choose a delivery address")
        }
        // The date: an Eid day, an express date (today or tomorrow) or a date after the lead days.
        val today = shop.now().toLocalDate()
        val date: LocalDate = if (type == 2) {
            s.eidDays.firstOrNull { it.id == p.deliveryDate?.eidSacrificeDatesId }?.let { today.plusDays(it.inDays.toLong()) }
                ?: throw ApiError(400, "Please choose an Eid sacrifice date")
        } else {
            val asked = parseDate(if (fast) p.fastDeliveryDates?.selectedFastDeliveryDate else p.deliveryDate?.selectedDeliveryDate)
                ?: throw ApiError(400, "Please choose a delivery date")
            val first = today.plusDays(if (fast) 0L else (if (pickup) s.pickupLeadDays else s.deliveryLeadDays).toLong())
            if (asked.isBefore(first) || (fast && asked.isAfter(today.plusDays(1))))
                throw ApiError(400, "The first delivery date is ${first.format(DAY)}")
            if (asked.dayOfWeek.value % 7 in s.blockedDays) throw ApiError(400, "There is no delivery on ${asked.dayOfWeek.name.lowercase()}s")
            asked
        }
        order.deliveryDate = date.atTime(10, 0).format(ShopState.DATE_TIME)
        order.deliveryType = if (fast) "Fast" else "Normal"
        val switches = s.payments[customer.countryId.toString()].orEmpty()
        order.payment = when (p.paymentType) {
            1 -> "CASH".takeIf { type >= 3 && switches.any { (k, on) -> on && (k.endsWith("_Cash") || k == "Enable_Cash_Payment") } }
            2 -> "CREDITCARD".takeIf { switches.any { (k, on) -> on && k.endsWith("Online_Payment") } }
            4 -> "PAYMENTLINK".takeIf { switches["Enable_Payment_Link"] == true }
            else -> null
        } ?: throw ApiError(400, "This payment method is not available")
        order.lines = lines.map { line ->
            ShopOrderLine(id = shop.nextId("orderLine"), itemId = line.itemId, qty = line.quantity, cutTypeId = line.cutTypeId,
                unitPrice = shop.unitPrice(shop.item(line.itemId)!!, line.cutTypeId), status = "PLACED")
        }.toMutableList()
        val subtotal = order.lines.sumOf { it.unitPrice * it.qty }
        p.codesAndPoints?.promoCode?.trim()?.takeIf { it.isNotEmpty() }?.let { code ->
            val promo = shop.promo(code, customer.countryId, subtotal) ?: throw ApiError(400, "Invalid promo code")
            order.promoCode = promo.code
            order.promoDiscount = shop.promoDiscount(promo, subtotal)
        }
        val points = p.codesAndPoints?.redeemPointsAmount ?: 0
        if (points != 0) {
            shop.pointsError(customer, points)?.let { throw ApiError(400, it) }
            order.redeemPoints = points
            order.redeemAmount = money(points * s.pointValue, customer.countryId)
        }
        order.deliveryCharge = when {
            type == 1 -> s.charityDeliveryFee
            type == 2 && order.eidLocationId != 0 -> s.eidPickupFee
            pickup -> s.pickupFee
            else -> s.homeDeliveryFee
        }
        order.packageCharge = s.packageFee
        order.note = p.orderComments.orEmpty()
        order.id = shop.nextId("order")
        order.code = "IND-${order.id}"
        shop.orders += order
        val ordered = lines.toSet()
        shop.cartOf(customer.id).removeAll { it in ordered }
        for (line in lines) shop.item(line.itemId)!!.stock -= line.quantity
        customer.rewardPoints -= points
        val redirect = if (order.payment == "CREDITCARD") gatewayUrl(call, order) else null
        val message = when (order.payment) {
            "PAYMENTLINK" -> "Order ${order.code} placed; a payment link was sent to ${customer.mobile}"
            else -> "Order ${order.code} placed"
        }
        return Reply(PostCheckoutResponse(shop.placed(order, redirect)), message = message)
    }

    private val DAY: DateTimeFormatter = DateTimeFormatter.ofPattern("dd-MM-yyyy")

    /** The app sends "yyyy-MM-dd'T'HH:mm:ss". */
    private fun parseDate(text: String?): LocalDate? = text?.trim()?.takeIf { it.length >= 10 }?.let {
        runCatching { LocalDate.parse(it.substring(0, 10)) }.getOrNull()
    }
}

/**
 * [v] rounded as the app shows amounts (NumbersUtil: String.format, half up on the number's decimal
 * digits; 2 decimals in the UAE, 3 elsewhere). Math.round(v * 100) would lose a fils where v * 100
 * falls just under a half, as 4.975 (VAT on 99.50) does.
 */
private fun money(v: Double, countryId: Int) = String.format(Locale.ENGLISH, if (countryId == 1) "%.2f" else "%.3f", v).toDouble()

private fun ShopState.place(id: Int?, kind: String) = checkout.places.firstOrNull { it.id == id && it.kind == kind }

/** 1 when every item is for charity, 2 with an Eid sacrifice item, else 3 (home delivery or pickup). */
internal fun ShopState.checkoutType(lines: List<CartLine>): Int {
    val items = lines.mapNotNull { item(it.itemId) }
    return when {
        items.any { it.eid } -> 2
        items.isNotEmpty() && items.all { it.charity } -> 1
        else -> 3
    }
}

internal fun ShopState.promo(code: String, countryId: Int, subtotal: Double): ShopPromo? = checkout.promoCodes.firstOrNull {
    it.active && it.code.equals(code, ignoreCase = true) && it.countryId == countryId && subtotal >= it.minSubtotal
}

internal fun ShopState.promoDiscount(promo: ShopPromo, subtotal: Double) =
    money(minOf(subtotal * promo.percent / 100, promo.maxDiscount), promo.countryId)

/** Why [points] can't be redeemed now, or null. */
internal fun ShopState.pointsError(customer: ShopCustomer, points: Int): String? = when {
    customer.guest -> "Guests have no reward points"
    points < 0 || points % checkout.pointsStep != 0 -> "Points are redeemed in steps of ${checkout.pointsStep}"
    points > customer.rewardPoints -> "You have only ${customer.rewardPoints} points"
    points > checkout.maxPointsPerOrder -> "At most ${checkout.maxPointsPerOrder} points can be redeemed per order"
    else -> null
}

private fun ShopState.deliveryDates(coType: Int, language: String) = DeliveryDate(
    eidSacrificeDatesId = 0,
    eidSacrificeDatesList = if (coType == 2) checkout.eidDays.map { d ->
        EidSacrificeDateItem(d.id, d.name, d.nameAr.ifEmpty { d.name }, now().toLocalDate().plusDays(d.inDays.toLong()).atTime(10, 0).format(ShopState.DATE_TIME))
    } else null,
    normalPickupNumberOfNextDays = checkout.pickupLeadDays,
    deliveryDateNumberOfNextDays = checkout.deliveryLeadDays,
    blockedDays = checkout.blockedDays.toList(),
)

/** The checkout of [customer]'s cart (400 when it is empty). */
internal fun ShopState.checkoutOf(customer: ShopCustomer, language: String): CheckoutPayload {
    val lines = cartOf(customer.id).filter { item(it.itemId) != null }
    if (lines.isEmpty()) throw ApiError(400, "Your cart is empty")
    val cityId = defaultAddressOf(customer.id)?.cityId
    val items = lines.map { cartItem(item(it.itemId)!!, language, it.quantity, it.cutTypeId, it.id, customer.id, cityId) }
    val country = customer.countryId
    val places = checkout.places.filter { it.countryId == country }
    val type = checkoutType(lines)
    val s = checkout
    val maxPoints = minOf(customer.rewardPoints, s.maxPointsPerOrder)
    val currency = country(country)?.currency.orEmpty()
    val now = now()
    return CheckoutPayload(
        isFastDeliverySeparate = false,
        hasFastDeliveryItem = items.any { it.isFastDelivery },
        checkOutType = type,
        codesAndPoints = CodesAndPoints(
            orderSubtotalAmt = items.sumOf { it.totalItemPriceForSingleItem * it.quantity },
            promoDiscountAmount = 0.0,
            availablePoints = if (customer.guest) 0 else customer.rewardPoints,
            redeemPointsAmount = 0,
            redeemPointsList = (s.pointsStep..maxPoints step s.pointsStep).map { pts ->
                PointsListItem(pts, String.format(Locale.ENGLISH, "%d (%s %.2f)", pts, currency, pts * s.pointValue))
            }.toMutableList(),
        ),
        deliveryType = DeliveryType(
            eidAlAdhaDeliveryLocId = 0, normalPickupLocId = 0, charityOrgId = 0, individualAddressId = 0,
            isNormalPickup = false, isEidPickup = false,
            individualNormalPickupLocationsList = places.filter { it.kind == "pickup" }.map {
                IndividualNormalPickupLocationsListItem(id = it.id, addressName = it.name, address = it.address, area = it.area,
                    building = it.building, cityId = it.cityId, countryId = it.countryId)
            },
            charityList = places.filter { it.kind == "charity" }.map { CharityItem(locationName = it.name, id = it.id) },
            eidAlAdhadDeliveryLocList = places.filter { it.kind == "eid" }.map { EidSacrificeLocItem(it.id, it.name) },
        ),
        individualUserId = customer.id,
        cartItems = items,
        deliveryDate = deliveryDates(type, language),
        checkoutGeneralSettings = CheckoutGeneralSettings(
            countryId = country, homeDeliveryFees = s.homeDeliveryFee, normalPickupFees = s.pickupFee,
            packageFees = s.packageFee, charityDeliveryFees = s.charityDeliveryFee, eidPickupFees = s.eidPickupFee,
            orderVatByPercent = s.vatPercent[country.toString()] ?: 0, numberOfRedeemPointsPerOrder = s.maxPointsPerOrder,
        ),
        checkoutSystemProperties = s.payments[country.toString()].orEmpty().map { (k, on) -> CheckoutSystemProperties(k, on) },
        eidConfig = listOf(EidConfigListItems(id = 1, isPickupActive = s.eidPickupActive, isDeliveryActive = s.eidDeliveryActive, countryId = country)),
        systemDate = now.format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss")),
        fastDeliveryDates = FastDeliveryDates(
            today = if (now.hour < 18) listOf(FasrDeliveryTodayTomorrowDate("18:00", 1, "20:00")) else emptyList(),
            tomorrow = listOf(FasrDeliveryTodayTomorrowDate("10:00", 2, "12:00")),
        ),
    )
}

/** [customer]'s order named by the path or body id, else 404. */
internal fun ShopState.orderOf(customer: ShopCustomer, id: String?): ShopOrder =
    order(id?.trim()?.toIntOrNull())?.takeIf { it.customerId == customer.id && !it.corporate }
        ?: throw ApiError(404, "Order not found")

class OrderTotals(val subtotal: Double, val vat: Double, val total: Double)

/** Subtotal less points and promo, plus delivery and package, plus VAT on that (as the app adds it up). */
fun ShopState.totalsOf(order: ShopOrder): OrderTotals {
    val subtotal = order.lines.sumOf { it.unitPrice * it.qty }
    val base = subtotal - order.redeemAmount - order.promoDiscount + order.deliveryCharge + order.packageCharge
    val vat = base * (checkout.vatPercent[order.countryId.toString()] ?: 0) / 100
    return OrderTotals(money(subtotal, order.countryId), money(vat, order.countryId), money(base + vat, order.countryId))
}

private fun ShopState.placed(order: ShopOrder, redirectUrl: String?) = PostCheckoutPayload(
    redirectUrl = redirectUrl, orderId = order.id.toString(), id = order.id, individualId = order.customerId,
    countryId = order.countryId, paymentType = order.payment, totalAmountFees = totalsOf(order).total,
    deliveryDate = order.deliveryDate, deliveryType = order.deliveryType, status = order.status,
    creationDate = order.creationDate, individualAddressId = order.addressId, totalNumberOfItems = order.lines.size,
    consumedRedeemPoints = order.redeemPoints, discountAmountForPromoCode = order.promoDiscount,
)

private fun ShopState.historyOf(customer: ShopCustomer) = orders
    .filter { it.customerId == customer.id && !it.corporate }
    .sortedWith(compareByDescending<ShopOrder> { it.creationDate }.thenByDescending { it.id })
    .map { o ->
        PayloadItem(
            id = o.id, orderCode = o.code, creationDate = o.creationDate, deliveryDate = o.deliveryDate, status = o.status,
            totalNumberOfItems = o.lines.size, totalAmountFees = totalsOf(o).total, paymentType = o.payment,
            deliveryType = o.deliveryType, individualId = o.customerId, countryId = o.countryId, individualAddressId = o.addressId,
            orderComments = o.note,
        )
    }

private fun ShopState.summary(o: ShopOrder, lang: String): OrderDetailsPayload {
    val customer = customer(o.customerId)
    val t = totalsOf(o)
    val address = address(o.addressId)
    val place = checkout.places.firstOrNull { it.id != 0 && it.id in listOf(o.pickupLocationId, o.charityId, o.eidLocationId) }
    val city = city(address?.cityId)
    // A paid order gets a reference built from its own id, whereas a real card payment would carry
    // the reference the gateway returned for it; an unpaid order has no reference.
    val paymentRef = if (o.paid) "TXN-${o.id}" else null
    return OrderDetailsPayload(
        checkoutItems = o.lines.mapNotNull { line ->
            item(line.itemId)?.let { cartItem(it, lang, line.qty, line.cutTypeId).copy(status = line.status) }
        },
        address = if (place != null) Address(address = place.address.ifEmpty { place.name }, addressName = place.name,
            area = place.area, building = place.building, phoneNumber = customer?.mobile)
        else Address(address = address?.address, phoneNumber = customer?.mobile, addressName = address?.name, street = address?.street,
            block = address?.block?.ifEmpty { null }, area = city?.areas?.firstOrNull { it.id == address?.areaId }?.name, building = address?.building),
        paymentBreakDown = PaymentBreakDown(
            numberOfItems = o.lines.size, promoDiscountAmount = o.promoDiscount, cartSubTotalBeforeDisctount = t.subtotal,
            cartSubTotalWithVat = money(t.subtotal + t.vat, o.countryId), deliveryCharge = o.deliveryCharge, cartVatAmount = t.vat,
            cartSubTotal = t.subtotal, redeemPointsAmount = o.redeemAmount, packageCharge = o.packageCharge, cartTotalAmount = t.total,
        ),
        uaePaymentDetails = if (o.payment == "CREDITCARD" && o.countryId != 2)
            UAEPayment(vpcMerchTxnRef = paymentRef, orderId = o.id, individualId = o.customerId, status = if (o.paid) "PAID" else "UNPAID") else null,
        kwPaymentDetails = if (o.payment == "CREDITCARD" && o.countryId == 2)
            KuwaitPayment(knetPaymentId = paymentRef, vpcMerchTxnRef = paymentRef, vpcOrderInfo = o.code, orderId = o.id,
                status = if (o.paid) "PAID" else "UNPAID") else null,
        details = Details(
            orderId = o.id, orderCountryId = o.countryId, orderCode = o.code,
            shippingMethod = when {
                o.charityId != 0 -> "Charity"
                o.eidLocationId != 0 -> "Eid pickup"
                o.pickupLocationId != 0 -> "Pickup"
                else -> "Home delivery"
            },
            paymentMethod = o.payment, orderDate = o.creationDate, deliveryDate = o.deliveryDate,
            deliveryType = o.deliveryType, status = o.status,
        ),
    )
}
