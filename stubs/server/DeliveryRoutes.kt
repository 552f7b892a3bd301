// Stub API server (a stand-in for the app's backend, written from the app's API in ApiService.kt):
// the delivery driver's routes. A driver sees the orders assigned to him (ShopOrder.driverId):
// individual orders READY for delivery, DELIVERED / DELPARTIAL and CANCELLED, and corporate orders
// READY, PENDINGPAYMENT (waiting for payment), delivered and cancelled. Lists are paged
// (PageCountRequest.currentPage counts from 0, pageCount = number of pages of
// ShopState.deliveryPageSize orders) and the ready / waiting lists take a search key in the path
// (order code, customer or corporate name, mobile). Marking an order delivered or waiting changes
// its status (and its lines'); marking a delivered order again is refused once it has its ID
// photo. Returning an item marks its line RETURNED (individual: the whole line; corporate: the
// quantity asked, RETURNED once all of it is back); the Emirates ID upload (multipart, parts
// "front-<orderId>" and "back-<orderId>") records the photos on the order.
package com.app.almawashi.stubserver

import com.app.almawashi.data.network.request.delivery.order.PageCountRequest
import com.app.almawashi.data.network.request.delivery.returnitem.ReturnItemRequest
import com.app.almawashi.data.network.response.BaseResponse
import com.app.almawashi.data.network.response.delivery.account.DeliveryAccountPayload
import com.app.almawashi.data.network.response.delivery.account.DeliveryAccountResponse
import com.app.almawashi.data.network.response.delivery.orderdetails.corporate.AddressDetails
import com.app.almawashi.data.network.response.delivery.orderdetails.corporate.CheckoutItem
import com.app.almawashi.data.network.response.delivery.orderdetails.corporate.CorporateOrderDetailsResponse
import com.app.almawashi.data.network.response.delivery.orderdetails.corporate.CorporateOrderPayload
import com.app.almawashi.data.network.response.delivery.orderdetails.corporate.OrderDetails
import com.app.almawashi.data.network.response.delivery.orderdetails.individual.CustomerInfo
import com.app.almawashi.data.network.response.delivery.orderdetails.individual.DeliveryOrderDetailsResponse
import com.app.almawashi.data.network.response.delivery.orderdetails.individual.DeliveryOrderPayload
import com.app.almawashi.data.network.response.delivery.orderdetails.individual.OrderInfo
import com.app.almawashi.data.network.response.delivery.orderdetails.individual.OrderItemsItem
import com.app.almawashi.data.network.response.delivery.orders.OrdersItem
import com.app.almawashi.data.network.response.delivery.orders.OrdersResponse
import com.app.almawashi.data.network.response.delivery.orders.Payload
import com.app.almawashi.data.network.response.individual.changepassword.ChangePasswordResponse
import java.nio.charset.StandardCharsets
import kotlin.math.ceil

object DeliveryRoutes : Routes {

    private val DELIVERED = setOf("DELIVERED", "DELPARTIAL")

    override fun install(router: Router, shop: ShopState) {

        fun list(call: ApiCall, corporate: Boolean, statuses: Set<String>, search: Boolean): Reply {
            val driver = driver(call, call.pathInt("id"))
            val page = call.body<PageCountRequest>().currentPage
            if (page < 0) throw ApiError(400, "currentPage must be 0 or more")
            val key = if (search) call.path("searchKey").trim() else ""
            val all = shop.orders
                .filter { it.corporate == corporate && it.driverId == driver.id && it.status in statuses }
                .filter { key.isEmpty() || shop.matches(it, key) }
                .sortedWith(compareBy({ it.deliveryDate }, { it.id }))
            val size = shop.deliveryPageSize
            val pages = ceil(all.size / size.toDouble()).toInt()
            val rows = all.drop(page * size).take(size).map { shop.orderRow(it) }
            return Reply(OrdersResponse(Payload(orders = rows, pageCount = pages)), message = "${all.size} orders")
        }

        router.api("getReadyOrders") { list(it, false, setOf("READY"), search = true) }
        router.api("getDeliveredOrders") { list(it, false, DELIVERED, search = false) }
        router.api("getCancelledOrders") { list(it, false, setOf("CANCELLED"), search = false) }
        router.api("getCorpoReadyOrders") { list(it, true, setOf("READY"), search = true) }
        router.api("getCorpoWaitingOrders") { list(it, true, setOf("PENDINGPAYMENT"), search = true) }
        router.api("getCorporateDeliveredOrders") { list(it, true, DELIVERED, search = false) }
        router.api("getCorporateCancelledOrders") { list(it, true, setOf("CANCELLED"), search = false) }

        router.api("getDeliveryOrderDetails") { call ->
            val order = staffOrder(call, shop, call.pathInt("orderId"), corporate = false)
            val lang = call.language
            val address = shop.address(order.addressId)
            val customer = shop.customer(order.customerId)
            val city = shop.city(address?.cityId)
            val info = CustomerInfo(
                area = city?.areas?.firstOrNull { it.id == address?.areaId }?.let { loc(lang, it.name, it.nameAr) },
                note = address?.note, orderId = order.id,
                city = city?.let { loc(lang, it.name, it.nameAr) },
                streetAddress = address?.address, addressType = 1, customerId = customer?.id,
                name = customer?.fullName, mobile = customer?.mobile, email = customer?.email,
                building = address?.building, addressName = address?.name,
            )
            val items = order.lines.map { line ->
                val item = shop.item(line.itemId)
                OrderItemsItem(
                    unitPrice = line.unitPrice, itemId = line.id,
                    vendorName = shop.vendor(item?.vendorId)?.let { loc(lang, it.name, it.nameAr) },
                    prodLineName = item?.let { shop.category(it.categoryId) }?.let { loc(lang, it.name, it.nameAr) },
                    itemName = item?.let { loc(lang, it.name, it.nameAr) },
                    total = line.unitPrice * line.qty,
                    cutType = shop.cutType(line.cutTypeId)?.let { loc(lang, it.name, it.nameAr) },
                    qty = line.qty, status = line.status,
                )
            }
            val sums = shop.sums(order)
            Reply(
                DeliveryOrderDetailsResponse(
                    DeliveryOrderPayload(
                        orderInfo = OrderInfo(
                            total = sums.total, hasPhoto = order.hasPhoto, orderId = order.id, orderCode = order.code,
                            deliveryType = order.deliveryType, paymentMethod = order.payment,
                            deliveryDate = order.deliveryDate, status = order.status, cartSubTotal = sums.subtotal,
                            deliveryCharge = order.deliveryCharge, packageCharge = 0.0, cartVatAmount = sums.vat,
                            promoDiscountAmount = 0.0, redeemedAmount = 0.0, orderNote = order.note,
                        ),
                        customerInfo = info,
                        orderItems = items,
                    )
                ),
                message = "Order ${order.code}",
            )
        }

        router.api("getCorporateOrderDetails") { call ->
            val order = staffOrder(call, shop, call.pathInt("orderId"), corporate = true)
            val lang = call.language
            val corp = shop.corporate(order.corporateId)
            val sums = shop.sums(order)
            val items = order.lines.map { line ->
                val item = shop.item(line.itemId)
                val kg = item?.let { shop.weightUnit(it.unitId)?.name?.contains("kg", ignoreCase = true) } == true
                CheckoutItem(
                    quantityByKg = if (kg) line.qty.toDouble() else null,
                    meatCutTypeId = line.cutTypeId,
                    averageKgPerUnit = if (kg) 1.0 else null,
                    corporateRegId = order.corporateId,
                    quantityPerUnit = if (kg) null else line.qty,
                    returnedQuantityPerUnit = if (kg) null else line.returnedQty.toInt(),
                    returnedQuantityByKg = if (kg) line.returnedQty else null,
                    countryId = order.countryId,
                    itemLogoPath = item?.let { shop.image(it.photo) },
                    meatItemName = item?.let { loc(lang, it.name, it.nameAr) },
                    meatItemId = line.itemId,
                    totalPrice = line.unitPrice * line.qty,
                    price = line.unitPrice,
                    isKg = kg,
                    meatCutTypeName = shop.cutType(line.cutTypeId)?.let { loc(lang, it.name, it.nameAr) },
                    virtualUntiId = item?.unitId,
                    cartItemId = line.id,
                    status = line.status,
                )
            }
            Reply(
                CorporateOrderDetailsResponse(
                    CorporateOrderPayload(
                        orderDetails = OrderDetails(
                            orderId = order.id, deliveryType = order.deliveryType,
                            corpoPercentDiscount = corp?.discountPercent, deliveryCharge = order.deliveryCharge,
                            orderCountryId = order.countryId, orderCreationDate = order.creationDate,
                            vatAmount = sums.vat, hasPhoto = order.hasPhoto, paymentType = order.payment,
                            corpoDiscountAmt = sums.discount, totalAmount = sums.total, subtotal = sums.subtotal,
                            orderCode = order.code, deliveryDate = order.deliveryDate, status = order.status,
                        ),
                        addressDetails = AddressDetails(
                            area = corp?.area, corporateName = corp?.name, address = corp?.address,
                            phoneNumber = corp?.phone, city = shop.city(corp?.cityId)?.let { loc(lang, it.name, it.nameAr) },
                            addressName = corp?.addressName, corporateEmail = corp?.email, building = corp?.building,
                            note = corp?.note,
                        ),
                        orderItems = items,
                    )
                ),
                message = "Order ${order.code}",
            )
        }

        fun deliver(call: ApiCall, corporate: Boolean): Reply {
            val order = driverOrder(call, shop, call.pathInt("id"), corporate)
            when (order.status) {
                "READY", "PENDINGPAYMENT" -> Unit
                // The app offers "Scan Emirates ID" on a delivered order without its photo through
                // this same call: nothing changes, the photo is still due.
                in DELIVERED -> if (order.hasPhoto) throw ApiError(400, "Order ${order.code} is already delivered")
                else return Reply(ChangePasswordResponse(payload = order.status),
                    message = "Order ${order.code} is already delivered; its Emirates ID photo is missing")
                "CANCELLED" -> throw ApiError(400, "Order ${order.code} is cancelled")
                else -> throw ApiError(400, "Order ${order.code} is not ready for delivery (${order.status})")
            }
            shop.setStatus(order, if (order.lines.any { it.returnedQty > 0 }) "DELPARTIAL" else "DELIVERED")
            return Reply(ChangePasswordResponse(payload = order.status), message = "Order ${order.code} delivered")
        }
        router.api("setOrderAsDelivered") { deliver(it, corporate = false) }
        router.api("setCorporateOrderAsDelivered") { deliver(it, corporate = true) }

        router.api("setCorporateOrderWaiting") { call ->
            val order = driverOrder(call, shop, call.pathInt("id"), corporate = true)
            if (order.status != "READY") throw ApiError(400, "Order ${order.code} is not ready for delivery (${order.status})")
            if (!order.payment.equals("CASH", ignoreCase = true))
                throw ApiError(400, "Only cash orders wait for payment; ${order.code} is paid by ${order.payment}")
            shop.setStatus(order, "PENDINGPAYMENT")
            Reply(ChangePasswordResponse(payload = order.status), message = "Order ${order.code} is waiting for payment")
        }

        fun returnItem(call: ApiCall, lineId: Int?, corporate: Boolean): Reply {
            val req = call.body<ReturnItemRequest>()
            val order = shop.orders.firstOrNull { o -> o.lines.any { it.id == lineId } }
                ?: throw ApiError(404, "Order item $lineId not found")
            driverOrder(call, shop, order.id, corporate)
            val line = order.lines.first { it.id == lineId }
            if (order.status != "READY" && order.status != "PENDINGPAYMENT")
                throw ApiError(400, "Items of order ${order.code} can no longer be returned (${order.status})")
            if (line.status == "RETURNED") throw ApiError(400, "This item is already returned")
            val reason = req.reason?.trim().orEmpty()
            if (reason.isEmpty()) throw ApiError(400, "A reason is required")
            val left = line.qty - line.returnedQty
            val qty = if (corporate) req.qtyToReturn ?: throw ApiError(400, "qtyToReturn is required") else left
            if (qty <= 0 || qty > left) throw ApiError(400, "Quantity to return must be between 0 and $left")
            line.returnedQty += qty
            line.returnReason = reason
            if (line.returnedQty >= line.qty) line.status = "RETURNED"
            return Reply(ChangePasswordResponse(payload = line.status), message = "Item returned")
        }
        router.api("setOrderItemAsReturned") { call -> returnItem(call, call.pathInt("itemId"), corporate = false) }
        router.api("setCorporateOrderItemAsReturned") { call ->
            returnItem(call, call.body<ReturnItemRequest>().iOrderItemId, corporate = true)
        }

        router.api("uploadEmiratesIdPhotos") { call ->
            val order = driverOrder(call, shop, call.pathInt("order_id"), corporate = null)
            val type = call.pathInt("type")
            if (type != (if (order.corporate) 1 else 0))
                throw ApiError(400, "Order ${order.code} is ${order.kind}, type $type does not match")
            if (order.status !in DELIVERED && order.status != "PENDINGPAYMENT")
                throw ApiError(400, "Order ${order.code} is not delivered yet")
            val parts = multipart(call)
            val photos = listOf("front", "back").map { side ->
                val part = parts.firstOrNull { it.name == "$side-${order.id}" }
                    ?: throw ApiError(400, "The $side photo (part $side-${order.id}) is missing")
                if (part.size == 0) throw ApiError(400, "The $side photo is empty")
                ShopIdPhoto(side, part.fileName, part.size, shop.nowText())
            }
            order.idPhotos.clear()
            order.idPhotos.addAll(photos)
            order.hasPhoto = true
            Reply(BaseResponse(), message = "Emirates ID photos saved for order ${order.code}")
        }

        router.api("getDeliveryAccountInfo") { call ->
            val e = call.employee(call.pathInt("userId"))
            Reply(
                DeliveryAccountResponse(
                    DeliveryAccountPayload(
                        employeeFullName = loc(call.language, e.nameEnglish, e.nameArabic), id = e.id,
                        username = e.userName, residenceCountryId = e.countryId, email = e.email,
                    )
                ),
                message = "Account information",
            )
        }
    }

    /** The driver of the call (token, else the id as sent); 403 for staff who do not deliver. */
    private fun driver(call: ApiCall, id: Int?): ShopEmployee {
        val e = call.employee(id)
        if (!e.deliveryMan) throw ApiError(403, "${e.userName} is not a delivery man")
        return e
    }

    /** The order [id] of the right kind ([corporate] null = either), assigned to the calling driver. */
    private fun driverOrder(call: ApiCall, shop: ShopState, id: Int, corporate: Boolean?): ShopOrder {
        val me = driver(call, null)
        val order = kindOrder(shop, id, corporate)
        if (order.driverId != me.id) throw ApiError(403, "Order ${order.code} is not assigned to you")
        return order
    }

    /** Details: the assigned driver, or logistics staff (they open the same screen). */
    private fun staffOrder(call: ApiCall, shop: ShopState, id: Int, corporate: Boolean): ShopOrder {
        val me = call.employee(null)
        val order = kindOrder(shop, id, corporate)
        if (!me.logistics && order.driverId != me.id) throw ApiError(403, "Order ${order.code} is not assigned to you")
        return order
    }

    private fun kindOrder(shop: ShopState, id: Int, corporate: Boolean?): ShopOrder {
        val order = shop.order(id) ?: throw ApiError(404, "Order $id not found")
        if (corporate != null && order.corporate != corporate)
            throw ApiError(404, "Order ${order.code} is not a${if (corporate) " corporate" else "n individual"} order")
        return order
    }

    private fun ShopState.matches(order: ShopOrder, key: String): Boolean {
        val fields = if (order.corporate) corporate(order.corporateId).let { listOf(it?.name, it?.phone) }
        else customer(order.customerId).let { listOf(it?.fullName, it?.mobile) }
        return (fields + order.code).any { it?.contains(key, ignoreCase = true) == true }
    }

    /** One row of a driver's list. */
    private fun ShopState.orderRow(order: ShopOrder): OrdersItem {
        if (order.corporate) {
            val c = corporate(order.corporateId)
            return OrdersItem(
                address = listOfNotNull(c?.address, c?.area, city(c?.cityId)?.name).joinToString(", "),
                orderId = order.id, orderStatus = order.status, orderCode = order.code,
                customerMobile = c?.phone, customerName = c?.name, addressType = 1, deliveryDate = order.deliveryDate,
            )
        }
        val a = address(order.addressId)
        val cu = customer(order.customerId)
        return OrdersItem(
            address = listOfNotNull(a?.address, city(a?.cityId)?.name).joinToString(", "),
            orderId = order.id, locationLongitude = a?.lng, locationLatitude = a?.lat,
            orderStatus = order.status, orderCode = order.code, customerMobile = cu?.mobile,
            customerName = cu?.fullName, addressType = 1, deliveryDate = order.deliveryDate,
        )
    }

    private class Sums(val subtotal: Double, val discount: Double, val vat: Double, val total: Double)

    /** Amounts of what is delivered (returned quantities left out), with VAT by country. */
    private fun ShopState.sums(order: ShopOrder): Sums {
        val subtotal = order.lines.sumOf { it.unitPrice * (it.qty - it.returnedQty) }
        val discount = if (order.corporate) subtotal * (corporate(order.corporateId)?.discountPercent ?: 0.0) / 100 else 0.0
        val vat = (subtotal - discount + order.deliveryCharge) * (VAT[order.countryId] ?: 0.0)
        return Sums(subtotal, discount, vat, subtotal - discount + order.deliveryCharge + vat)
    }

    private val VAT = mapOf(1 to 0.05, 3 to 0.15)

    private fun ShopState.setStatus(order: ShopOrder, status: String) {
        order.status = status
        order.lines.filter { it.status != "RETURNED" }.forEach { it.status = status }
    }

    private class Part(val name: String, val fileName: String, val size: Int)

    /** The parts of a multipart/form-data body (names, file names and sizes). */
    private fun multipart(call: ApiCall): List<Part> {
        val type = call.header("Content-Type").orEmpty()
        val boundary = type.substringAfter("boundary=", "").trim('"', ' ')
        if (!type.startsWith("multipart/", ignoreCase = true) || boundary.isEmpty())
            throw ApiError(400, "A multipart body is required")
        val text = String(call.request.body, StandardCharsets.ISO_8859_1)
        return text.split("--$boundary").mapNotNull { chunk ->
            val head = chunk.substringBefore("\r\n\r\n", "")
            if (head.isEmpty()) return@mapNotNull null
            val disposition = head.lines().firstOrNull { it.startsWith("Content-Disposition", ignoreCase = true) }
                ?: return@mapNotNull null
            val name = Regex("""\bname="([^"]*)"""").find(disposition)?.groupValues?.get(1) ?: return@mapNotNull null
            val file = Regex("""filename="([^"]*)"""").find(disposition)?.groupValues?.get(1).orEmpty()
            Part(name, file, chunk.substringAfter("\r\n\r\n").removeSuffix("\r\n").length)
        }
    }
}
