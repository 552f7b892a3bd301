// Stub API server (a stand-in for the app's backend, written from the app's API in ApiService.kt):
// what the customer's More tab calls. Account information (a changed mobile number must have been
// verified by OTP first; a new country empties the cart), password changes (customers and staff), the address book (cities and
// their areas, add, edit, delete, the default address; a guest's address for checkout), reward
// points, partners, complaints (types, the user's vendors and order codes, sending one), log out
// of customers and staff (the session ends, the device's push registration is dropped) and account
// deletion (409 while the user has open orders, unless the orders are to be deleted with it).
//
// Mobile numbers travel as the app sends them, digits with the country code and no '+'
// ("971500000001"); the shop keeps them with the '+'.
package com.app.almawashi.stubserver

import com.app.almawashi.data.model.addressbook.AddressBookItem
import com.app.almawashi.data.model.addressbook.AreaPayload
import com.app.almawashi.data.model.addressbook.City
import com.app.almawashi.data.model.addressbook.GetCityAreaResponse
import com.app.almawashi.data.model.login.IndividualUserInfo
import com.app.almawashi.data.model.partners.PartnersListItem
import com.app.almawashi.data.network.request.individual.accountinformation.UpdateAccountInfoRequest
import com.app.almawashi.data.network.request.individual.addressbook.AddAddressRequest
import com.app.almawashi.data.network.request.individual.changepassword.ChangePasswordRequest
import com.app.almawashi.data.network.request.individual.logout.LogoutRequest
import com.app.almawashi.data.network.request.individual.sendcomplain.SendAComplainRequest
import com.app.almawashi.data.network.response.BaseResponse
import com.app.almawashi.data.network.response.individual.account.AccountInfoResponse
import com.app.almawashi.data.network.response.individual.addressbook.AddAddressResponse
import com.app.almawashi.data.network.response.individual.addressbook.GetCitiesResponse
import com.app.almawashi.data.network.response.individual.addressbook.UserAddressBookResponse
import com.app.almawashi.data.network.response.individual.changepassword.ChangePasswordResponse
import com.app.almawashi.data.network.response.individual.contactuscomplain.complains.ComplainTypesItem
import com.app.almawashi.data.network.response.individual.contactuscomplain.complains.ComplainTypesPayload
import com.app.almawashi.data.network.response.individual.contactuscomplain.complains.ComplainTypesResponse
import com.app.almawashi.data.network.response.individual.contactuscomplain.complains.OrderCodesItem
import com.app.almawashi.data.network.response.individual.contactuscomplain.complains.OrderCodesResponse
import com.app.almawashi.data.network.response.individual.contactuscomplain.complains.VendorsComplainResponse
import com.app.almawashi.data.network.response.individual.contactuscomplain.vendorscomplain.VendorListsItem
import com.app.almawashi.data.network.response.individual.partners.GetAlmawashiPartnersResponse
import com.app.almawashi.data.network.response.individual.partners.PartnersPayload

/** A complaint sent from the app (Product/AddCustomerComplain). */
class ShopComplaint(
    var id: Int = 0, var customerId: Int = 0, var typeId: Int = 0, var title: String = "",
    var message: String = "", var contactNumber: String = "", var email: String = "",
    var orderId: Int = 0, var vendorId: Int = 0, var date: String = "",
)

object AccountRoutes : Routes {

    /** Orders in these states are still open: deleting the account needs them deleted too. */
    private val OPEN_STATUSES = setOf("PLACED", "ONPREP", "READY", "PENDINGPAYMENT")

    override fun install(router: Router, shop: ShopState) {

        // ---- account information -------------------------------------------------------------
        router.api("getAccountInfo") { call ->
            val customer = call.customer(call.pathInt("userId"))
            Reply(AccountInfoResponse(userInfo(shop, customer)), message = "Account information")
        }

        // A new mobile number is accepted only once an OTP sent to it has been verified.
        router.api("updateAccountInfo") { call ->
            val req = call.body<UpdateAccountInfoRequest>()
            val customer = call.customer(req.id)
            val first = req.firstName?.trim().orEmpty()
            val last = req.lastName?.trim().orEmpty()
            if (first.isEmpty() || last.isEmpty()) throw ApiError(400, "First and last name are required")
            val mobile = digits(req.primaryMobile)
            if (mobile.length < 8) throw ApiError(400, "A valid mobile number is required")
            if (mobile != digits(customer.mobile) &&
                shop.otps.values.none { digits(it.phone) == mobile && it.verified }
            ) throw ApiError(400, "Please verify the mobile number +$mobile first")
            if (shop.customers.any { it !== customer && !it.deleted && digits(it.mobile) == mobile })
                throw ApiError(400, "This mobile number is already registered")
            val countryId = req.countryId ?: customer.countryId
            if (shop.country(countryId) == null) throw ApiError(400, "Unknown country $countryId")
            // The cart holds the old country's items: it goes with the move.
            if (countryId != customer.countryId) shop.cartOf(customer.id).clear()
            customer.firstName = first
            customer.lastName = last
            customer.mobile = "+$mobile"
            customer.countryId = countryId
            req.cityId?.takeIf { shop.city(it)?.countryId == countryId }?.let { customer.cityId = it }
            Reply(AccountInfoResponse(userInfo(shop, customer)), message = "Your account information has been updated")
        }

        // ---- passwords ------------------------------------------------------------------------
        router.api("changePassword") { call ->
            val req = call.body<ChangePasswordRequest>()
            val customer = call.customer(req.userId)
            customer.password = newPassword(customer.password, req)
            Reply(ChangePasswordResponse(payload = "Password changed"), message = "Your password has been changed")
        }

        router.api("deliveryChangePassword") { call ->
            val req = call.body<ChangePasswordRequest>()
            val employee = call.employee(req.userId)
            employee.password = newPassword(employee.password, req)
            Reply(ChangePasswordResponse(payload = "Password changed"), message = "Your password has been changed")
        }

        // ---- cities and areas -------------------------------------------------------------------
        router.api("getCities") { call ->
            val lang = call.language
            val cities = shop.cities.filter { it.countryId == call.countryId }.map { city(it, lang) }
            Reply(GetCitiesResponse(cities), message = "Cities")
        }

        router.api("getCitiesArea") { call ->
            val city = shop.city(call.pathInt("cityId")) ?: throw ApiError(404, "City ${call.path("cityId")} not found")
            GetCityAreaResponse(
                message = "Areas of ${city.name}", statusCode = 200, status = "Success",
                payload = city.areas.map { AreaPayload(it.id, loc(call.language, it.name, it.nameAr), city.id, null, true) },
            )
        }

        // ---- address book -----------------------------------------------------------------------
        router.api("getUserAddressBook") { call ->
            val customer = call.customer(call.pathInt("userId"))
            val lang = call.language
            Reply(UserAddressBookResponse(shop.addressesOf(customer.id).map { addressItem(shop, it, lang) }), message = "Address book")
        }

        router.api("addAddressBook") { call ->
            val req = call.body<AddAddressRequest>()
            val customer = call.customer(req.individualId)
            val address = ShopAddress(id = shop.nextId("address"), customerId = customer.id)
            save(shop, address, req, customer.id, customer.countryId)
            Reply(AddAddressResponse(address.id), message = "The address has been added")
        }

        // A guest (User/RegisterGuest) adds the delivery address of the order it is checking out.
        router.api("addGuestAddressAsync") { call ->
            val req = call.body<AddAddressRequest>()
            val guest = shop.customer(req.individualId?.takeIf { it != 0 } ?: throw ApiError(401, "Guest registration required"))
                ?: throw ApiError(404, "Guest ${req.individualId} not found")
            val address = ShopAddress(id = shop.nextId("address"), customerId = guest.id)
            save(shop, address, req, guest.id, call.countryId)
            Reply(AddAddressResponse(address.id), message = "The address has been added")
        }

        router.api("editAddress") { call ->
            val req = call.body<AddAddressRequest>()
            val customer = call.customer(req.individualId)
            val address = shop.address(req.id)?.takeIf { it.customerId == customer.id }
                ?: throw ApiError(404, "Address ${req.id} not found")
            save(shop, address, req, customer.id, customer.countryId)
            Reply(AddAddressResponse(address.id), message = "The address has been updated")
        }

        // The path names only the address: the owner is the token's customer. When the default
        // address goes, the first remaining one becomes the default.
        router.api("deleteAddress") { call ->
            val customer = call.customer(null)
            val address = shop.address(call.pathInt("addressId"))?.takeIf { it.customerId == customer.id }
                ?: throw ApiError(404, "Address ${call.path("addressId")} not found")
            shop.addresses.remove(address)
            if (address.isDefault) shop.addressesOf(customer.id).firstOrNull()?.isDefault = true
            Reply(ChangePasswordResponse(payload = address.id.toString()), message = "The address has been removed")
        }

        // ---- points, partners -------------------------------------------------------------------
        router.api("getUserRewardPoints") { call ->
            val customer = call.customer(call.pathInt("userId"))
            Reply(ChangePasswordResponse(payload = customer.rewardPoints.toString()), message = "Reward points")
        }

        router.api("getAlmawashiPartners") { call ->
            val list = shop.partners.filter { it.countryId == call.countryId }.map {
                PartnersListItem(imagePath = shop.image(it.image), id = it.id, title = it.title, imageMimeType = "image/png",
                    isActive = true, countryId = it.countryId)
            }
            Reply(GetAlmawashiPartnersResponse(PartnersPayload(list)), message = "Partners")
        }

        // ---- complaints -------------------------------------------------------------------------
        router.api("getComplainTypes") { call ->
            val types = shop.complaintTypes.map { ComplainTypesItem(loc(call.language, it.name, it.nameAr), it.id) }
            Reply(ComplainTypesResponse(ComplainTypesPayload(types)), message = "Complaint types")
        }

        router.api("getVendorsByRegId") { call ->
            val customer = call.customer(call.pathInt("regId"))
            val vendors = vendorsOrderedFrom(shop, customer.id).map { VendorListsItem(it.id, loc(call.language, it.name, it.nameAr)) }
            Reply(VendorsComplainResponse(vendors), message = "Vendors")
        }

        router.api("getOrderCodesByRegId") { call ->
            val customer = call.customer(call.pathInt("regId"))
            val codes = shop.orders.filter { !it.corporate && it.customerId == customer.id }.map { OrderCodesItem(it.code, it.id) }
            Reply(OrderCodesResponse(codes), message = "Order codes")
        }

        // Type 2 is about a vendor and type 3 about an order (the form shows those pickers): they
        // must name one of the user's own.
        router.api("sendComplain") { call ->
            val req = call.body<SendAComplainRequest>()
            val customer = call.customer(req.userId)
            val type = shop.complaintTypes.firstOrNull { it.id == req.complainTypeId }
                ?: throw ApiError(400, "Please choose the type of complaint")
            if (req.title.isNullOrBlank() || req.message.isNullOrBlank()) throw ApiError(400, "Title and message are required")
            if (type.id == 2 && vendorsOrderedFrom(shop, customer.id).none { it.id == req.vendorId })
                throw ApiError(400, "Please choose one of your vendors")
            if (type.id == 3 && shop.orders.none { it.id == req.orderCodeId && it.customerId == customer.id && !it.corporate })
                throw ApiError(400, "Please choose one of your orders")
            val complaint = ShopComplaint(
                id = shop.nextId("complaint"), customerId = customer.id, typeId = type.id,
                title = req.title.orEmpty().trim(), message = req.message.orEmpty().trim(), contactNumber = req.contactNumber.orEmpty(),
                email = req.email.orEmpty(), orderId = if (type.id == 3) req.orderCodeId ?: 0 else 0,
                vendorId = if (type.id == 2) req.vendorId ?: 0 else 0, date = shop.nowText(),
            )
            shop.complaints += complaint
            Reply(ChangePasswordResponse(payload = complaint.id.toString()),
                message = "Your complaint #${complaint.id} has been sent. We will contact you soon")
        }

        // ---- log out, delete --------------------------------------------------------------------
        // A customer sends individualUserID; a driver or logistics user (DeliveryMoreFragment)
        // sends userId with individualUserID 0. The session of the token ends and the device stops
        // getting the user's pushes. The body is read by the app as raw text.
        router.api("logoutUser") { call ->
            val req = call.body<LogoutRequest>()
            val staff = call.session?.kind == UserKind.EMPLOYEE || (call.bearerToken == null && (req.individualUserID ?: 0) == 0)
            val id = if (staff) call.employee(req.userId).id else call.customer(req.individualUserID).id
            val dropped = shop.fcmDevices.entries.filter { (_, d) ->
                (if (staff) d.employeeId else d.customerId) == id && (req.fcmToken.isNullOrEmpty() || d.fcmToken == req.fcmToken)
            }
            dropped.forEach { shop.fcmDevices.remove(it.key) }
            shop.tokens.revoke(call.bearerToken)
            BaseResponse(message = "Logged out (${dropped.size} device(s) unlinked)", statusCode = 200, status = "Success")
        }

        // delFlag 0: refused with 409 while orders are open; 1: those orders are cancelled and the
        // account deleted. The user's sessions end.
        router.api("deleteAccount") { call ->
            val customer = call.customer(call.pathInt("userId"))
            val open = shop.orders.filter { !it.corporate && it.customerId == customer.id && it.status in OPEN_STATUSES }
            if (open.isNotEmpty() && call.pathInt("delFlag") != 1) throw ApiError(
                409, "You have ${open.size} open order(s). Delete your account together with these orders?"
            )
            open.forEach { order -> order.status = "CANCELLED"; order.lines.forEach { it.status = "CANCELLED" } }
            customer.deleted = true
            shop.tokens.revokeAll(UserKind.CUSTOMER, customer.id)
            BaseResponse(message = "Your account has been deleted", statusCode = 200, status = "Success")
        }
    }

    private fun digits(mobile: String?): String = mobile.orEmpty().filter { it.isDigit() }

    private fun newPassword(current: String, req: ChangePasswordRequest): String {
        if (req.oldPassword != current) throw ApiError(400, "The old password is not correct")
        val new = req.newPassword.orEmpty()
        if (new.isBlank()) throw ApiError(400, "The new password is required")
        if (new == current) throw ApiError(400, "The new password must differ from the old one")
        return new
    }

    private fun userInfo(shop: ShopState, c: ShopCustomer) = IndividualUserInfo(
        id = c.id, firstName = c.firstName, lastName = c.lastName, userName = c.fullName, email = c.email,
        contactNumber = digits(c.mobile), countryId = c.countryId,
        cityId = c.cityId.takeIf { it != 0 } ?: shop.defaultAddressOf(c.id)?.cityId,
        rewardedPoints = c.rewardPoints, creationDate = c.creationDate, createdBy = c.email,
    )

    private fun city(c: ShopCity, lang: String) = City(
        city = loc(lang, c.name, c.nameAr), englishName = c.name, arabicName = c.nameAr, countryId = c.countryId, id = c.id,
    )

    private fun addressItem(shop: ShopState, a: ShopAddress, lang: String): AddressBookItem {
        val city = shop.city(a.cityId)
        val area = city?.areas?.firstOrNull { it.id == a.areaId }
        return AddressBookItem(
            isFastDelivery = city?.fastDelivery, area = area?.let { loc(lang, it.name, it.nameAr) }, areaId = a.areaId,
            note = a.note, address = a.address, block = a.block.ifEmpty { null }, street = a.street,
            cityName = city?.let { loc(lang, it.name, it.nameAr) }, city = city?.let { city(it, lang) },
            latitude = a.lat.ifEmpty { null }, longitude = a.lng.ifEmpty { null }, isDefaultAddress = a.isDefault,
            cityId = a.cityId, individualId = a.customerId, building = a.building, addressName = a.name, id = a.id,
            createdBy = shop.customer(a.customerId)?.email,
            completeAddress = listOfNotNull(a.address, area?.name, city?.name).joinToString(", "),
        )
    }

    /** Checks and stores an address from the app's request; a default address is the only one. */
    private fun save(shop: ShopState, a: ShopAddress, req: AddAddressRequest, customerId: Int, countryId: Int) {
        val name = req.addressName?.trim().orEmpty()
        val text = req.address?.trim().orEmpty()
        if (name.isEmpty() || text.isEmpty()) throw ApiError(400, "Address name and address are required")
        val city = shop.city(req.cityId) ?: throw ApiError(400, "Please select a city")
        if (city.countryId != countryId) throw ApiError(400, "${city.name} is not in the customer's country")
        val area = city.areas.firstOrNull { it.id == req.areaId }
            ?: city.areas.firstOrNull { it.name.equals(req.area?.trim(), true) || it.nameAr == req.area?.trim() }
            ?: throw ApiError(400, "Please select an area of ${city.name}")
        a.name = name; a.address = text; a.cityId = city.id; a.areaId = area.id
        a.building = req.building?.trim().orEmpty(); a.block = req.block?.trim().orEmpty(); a.note = req.note?.trim().orEmpty()
        req.latitude?.let { a.lat = it }
        req.longitude?.let { a.lng = it }
        if (a !in shop.addresses) shop.addresses += a
        val others = shop.addressesOf(customerId) - a
        if (req.isDefaultAddress == true || others.none { it.isDefault }) {
            others.forEach { it.isDefault = false }
            a.isDefault = true
        } else if (req.isDefaultAddress == false) a.isDefault = false
    }

    /** Vendors of the items in the customer's orders. */
    private fun vendorsOrderedFrom(shop: ShopState, customerId: Int): List<ShopVendor> =
        shop.orders.filter { !it.corporate && it.customerId == customerId }
            .flatMap { o -> o.lines.mapNotNull { shop.item(it.itemId)?.vendorId } }
            .distinct().mapNotNull { shop.vendor(it) }
}
