// Stub API server (a stand-in for the app's backend, written from the app's API in ApiService.kt):
// the routes of the logistics staff's screens (LogisticsDashboardActivity). They read and move the
// shop's orders (ShopState.orders, shared with checkout and the delivery drivers): the order lists
// by status (PLACED, ONPREP, READY, DELIVERED/DELPARTIAL) of the staff member's country, individual
// orders only (the app opens every row of these lists as an individual order), paged
// (PageCountRequest.currentPage counts from 0; pageCount = number of pages) and narrowed by order
// code; the production-line switch (ShopSettings.singleProductionLine); an order's details by its
// code (what the scan screen reads); the drivers to pick from; and the two moves the scan screen
// makes: PLACED -> ONPREP, and ONPREP -> READY with a driver assigned.
package com.app.almawashi.stubserver

import com.app.almawashi.data.model.DeliveryMan
import com.app.almawashi.data.network.request.delivery.order.PageCountRequest
import com.app.almawashi.data.network.request.logistics.SetOnPrepToOnReadyRequest
import com.app.almawashi.data.network.request.logistics.SetPlacedToOnPrepRequest
import com.app.almawashi.data.network.response.BaseResponse
import com.app.almawashi.data.network.response.delivery.orderdetails.individual.CustomerInfo
import com.app.almawashi.data.network.response.delivery.orderdetails.individual.DeliveryOrderDetailsResponse
import com.app.almawashi.data.network.response.delivery.orderdetails.individual.DeliveryOrderPayload
import com.app.almawashi.data.network.response.delivery.orderdetails.individual.OrderInfo
import com.app.almawashi.data.network.response.delivery.orderdetails.individual.OrderItemsItem
import com.app.almawashi.data.network.response.delivery.orders.OrdersItem
import com.app.almawashi.data.network.response.delivery.orders.OrdersResponse
import com.app.almawashi.data.network.response.delivery.orders.Payload
import com.app.almawashi.data.network.response.logistics.DeliveryMenResponse
import com.app.almawashi.data.network.response.logistics.IsSingleProductionLineResponse
import com.app.almawashi.data.network.response.logistics.SingleProductionLinePayload

object LogisticsRoutes : Routes {

    /** Orders per page of the logistics lists. */
    const val PAGE_SIZE = 10

    override fun install(router: Router, shop: ShopState) {

        router.api("getIsSingleProductionLine") { call ->
            staff(call)
            IsSingleProductionLineResponse(SingleProductionLinePayload(shop.settings.singleProductionLine))
        }

        router.api("getPlacedOrders") { call ->
            page(call, shop, listOf("PLACED"), call.path("orderCode"), call.body<PageCountRequest>())
        }
        router.api("getOnPreparationOrders") { call ->
            page(call, shop, listOf("ONPREP"), call.path("orderCode"), call.body<PageCountRequest>())
        }
        router.api("getLogisticsReadyOrders") { call ->
            page(call, shop, listOf("READY"), call.path("searchKey"), call.body<PageCountRequest>())
        }
        router.api("getLogisticsDeliveredOrders") { call ->
            page(call, shop, listOf("DELIVERED", "DELPARTIAL"), "", call.body<PageCountRequest>(), newestFirst = true)
        }

        router.api("getOrderDetailsByOrderCode") { call ->
            val order = orderOf(call, shop, call.path("orderCode"))
            DeliveryOrderDetailsResponse(details(shop, order, call.language))
        }

        router.api("getDeliveryMen") { call ->
            val me = staff(call)
            DeliveryMenResponse(shop.employees.filter { it.deliveryMan && it.countryId == me.countryId }.map {
                DeliveryMan(
                    employeeFullName = loc(call.language, it.nameEnglish, it.nameArabic),
                    id = it.id, residenceCountryId = it.countryId, email = it.email, username = it.userName,
                )
            })
        }

        router.api("setPlacedToOnPrep") { call -> toOnPrep(call, shop, call.path("orderCode")) }
        router.api("setPlacedToOnPrepPost") { call -> toOnPrep(call, shop, call.body<SetPlacedToOnPrepRequest>().orderCode) }
        router.api("setOnPrepToReady") { call -> toReady(call, shop, call.path("orderCode"), call.pathInt("deliveryManId")) }
        router.api("setOnPrepToReadyPost") { call ->
            val body = call.body<SetOnPrepToOnReadyRequest>()
            toReady(call, shop, body.orderCode, body.deliveryManId)
        }
    }

    /** The logistics staff member the call acts for (401 without a login, 403 for anyone else). */
    private fun staff(call: ApiCall): ShopEmployee =
        call.employee(null).also { if (!it.logistics) throw ApiError(403, "This account is not a logistics account") }

    /** The order of [code] in the staff member's country (404 when there is none). */
    private fun orderOf(call: ApiCall, shop: ShopState, code: String?): ShopOrder {
        val me = staff(call)
        if (code.isNullOrBlank()) throw ApiError(400, "orderCode is required")
        return shop.orderByCode(code)?.takeIf { it.countryId == me.countryId }
            ?: throw ApiError(404, "No order with the code ${code.trim()}")
    }

    private fun page(
        call: ApiCall, shop: ShopState, statuses: List<String>, search: String, request: PageCountRequest,
        newestFirst: Boolean = false,
    ): OrdersResponse {
        val me = staff(call)
        val key = search.trim()
        val all = shop.orders
            .filter { it.countryId == me.countryId && it.status in statuses && !it.corporate }
            .filter { key.isEmpty() || it.code.contains(key, ignoreCase = true) }
            .sortedWith(compareBy<ShopOrder>({ it.deliveryDate }, { it.id }).let { if (newestFirst) it.reversed() else it })
        val pageCount = (all.size + PAGE_SIZE - 1) / PAGE_SIZE
        val current = request.currentPage
        if (current < 0) throw ApiError(400, "currentPage must be 0 or more")
        val orders = all.drop(current * PAGE_SIZE).take(PAGE_SIZE).map { row(shop, it, call.language) }
        return OrdersResponse(Payload(orders = orders, pageCount = pageCount))
    }

    /** One row of an order list: who receives it, where and when. */
    private fun row(shop: ShopState, order: ShopOrder, language: String): OrdersItem {
        val customer = shop.customer(order.customerId)
        val address = shop.address(order.addressId)
        return OrdersItem(
            orderId = order.id, orderCode = order.code, orderStatus = order.status, deliveryDate = order.deliveryDate,
            customerName = customer?.fullName, customerMobile = customer?.mobile,
            address = address?.let { a -> listOfNotNull(a.address, shop.city(a.cityId)?.let { loc(language, it.name, it.nameAr) }).joinToString(", ") },
            locationLatitude = address?.lat, locationLongitude = address?.lng, addressType = 0,
        )
    }

    private fun details(shop: ShopState, order: ShopOrder, language: String): DeliveryOrderPayload {
        val customer = shop.customer(order.customerId)
        val address = shop.address(order.addressId)
        val corporate = shop.corporate(order.corporateId)
        val city = shop.city(if (order.corporate) corporate?.cityId else address?.cityId)?.let { loc(language, it.name, it.nameAr) }
        val discount = if (order.corporate) (corporate?.discountPercent ?: 0.0) / 100 else 0.0
        val items = order.lines.map { line ->
            val item = shop.item(line.itemId)
            OrderItemsItem(
                itemId = line.itemId, qty = line.qty, unitPrice = line.unitPrice, total = line.unitPrice * line.qty,
                itemName = item?.let { loc(language, it.name, it.nameAr) },
                vendorName = shop.vendor(item?.vendorId)?.let { loc(language, it.name, it.nameAr) },
                cutType = shop.cutType(line.cutTypeId)?.let { loc(language, it.name, it.nameAr) },
                status = line.status,
            )
        }
        val subTotal = items.sumOf { it.total ?: 0.0 }
        val promo = subTotal * discount
        return DeliveryOrderPayload(
            orderInfo = OrderInfo(
                orderId = order.id, orderCode = order.code, status = order.status, hasPhoto = order.hasPhoto,
                deliveryType = order.deliveryType, paymentMethod = order.payment, deliveryDate = order.deliveryDate,
                cartSubTotal = subTotal, deliveryCharge = order.deliveryCharge, promoDiscountAmount = promo,
                total = subTotal - promo + order.deliveryCharge, orderNote = order.note,
            ),
            customerInfo = if (order.corporate) CustomerInfo(
                orderId = order.id, customerId = corporate?.id, name = corporate?.name, mobile = corporate?.phone,
                email = corporate?.email, city = city, area = corporate?.area, streetAddress = corporate?.address,
                building = corporate?.building, addressName = corporate?.addressName, note = corporate?.note, addressType = 1,
            ) else CustomerInfo(
                orderId = order.id, customerId = customer?.id, name = customer?.fullName, mobile = customer?.mobile,
                email = customer?.email, city = city,
                area = shop.city(address?.cityId)?.areas?.firstOrNull { it.id == address?.areaId }?.let { loc(language, it.name, it.nameAr) },
                streetAddress = address?.street, building = address?.building, addressName = address?.name,
                note = address?.note, addressType = 0,
            ),
            orderItems = items,
        )
    }

    /** Moves [order] and its lines still at [from] to [to]. */
    private fun move(order: ShopOrder, from: String, to: String) {
        if (order.status != from) throw ApiError(400, "Order ${order.code} is ${order.status}, not $from")
        order.status = to
        order.lines.filter { it.status == from }.forEach { it.status = to }
    }

    private fun toOnPrep(call: ApiCall, shop: ShopState, code: String?): Reply {
        val order = orderOf(call, shop, code)
        move(order, "PLACED", "ONPREP")
        return Reply(BaseResponse(), message = "Order ${order.code} is now on preparation")
    }

    private fun toReady(call: ApiCall, shop: ShopState, code: String?, driverId: Int?): Reply {
        val order = orderOf(call, shop, code)
        val driver = shop.employee(driverId)?.takeIf { it.deliveryMan && it.countryId == order.countryId }
            ?: throw ApiError(400, "Please choose a delivery man of the order's country")
        move(order, "ONPREP", "READY")
        order.driverId = driver.id
        return Reply(BaseResponse(), message = "Order ${order.code} is ready for delivery by ${loc(call.language, driver.nameEnglish, driver.nameArabic)}")
    }
}
