// Stub API server (a stand-in for the app's backend, written from the app's API in ApiService.kt):
// the routes of signing in and signing up. User/LoginUser serves both the customer login
// (LoginRequest uType 0, by e-mail: LoginResponse) and the staff login (uType 2, by user name:
// DeliveryLoginResponse, whose employeeUserInfo tells a driver from logistics staff; the app
// refuses a role the account lacks). Registration (User/RegisterIndividual) needs the mobile
// number verified by SMS first: Portal/SendSmsWithOtp "sends" a code (kept in ShopState.otps, where
// a test reads it as the phone would receive it), Portal/VerifyMobileNumberOTP checks it; the
// account screen verifies a new number the same way. Refusals are 400 (a 401 would make the
// app's HTTP client try a token refresh). Also the cities of the first-run country choice and of
// registration, and the forgotten-password request.
package com.app.almawashi.stubserver

import com.app.almawashi.data.model.addressbook.City
import com.app.almawashi.data.model.login.IndividualUserInfo
import com.app.almawashi.data.network.request.individual.forgotpassword.ForgotPasswordRequest
import com.app.almawashi.data.network.request.individual.login.LoginRequest
import com.app.almawashi.data.network.request.individual.register.RegisterRequest
import com.app.almawashi.data.network.request.individual.register.VerifyOTPRequest
import com.app.almawashi.data.network.response.delivery.login.DeliveryLoginResponse
import com.app.almawashi.data.network.response.delivery.login.EmployeeUserInfo
import com.app.almawashi.data.network.response.individual.addressbook.GetCitiesResponse
import com.app.almawashi.data.network.response.individual.changepassword.ChangePasswordResponse
import com.app.almawashi.data.network.response.individual.login.LoginPayload
import com.app.almawashi.data.network.response.individual.login.LoginResponse
import com.app.almawashi.data.network.response.individual.register.RegisterPayload
import com.app.almawashi.data.network.response.individual.register.RegisterResponse
import com.app.almawashi.data.network.response.individual.register.city.CityResponse
import com.app.almawashi.data.network.response.individual.register.city.PayloadItem
import com.app.almawashi.data.network.response.individual.smsotp.sendotp.SendOTPResponse
import com.app.almawashi.data.network.response.individual.smsotp.verifyotp.VerifyOTPResponse
import java.time.LocalDateTime
import kotlin.random.Random

object LoginRoutes : Routes {

    /** How long a sent code stays good (the app's OTP dialog counts down two minutes). */
    private const val OTP_MINUTES = 2L

    override fun install(router: Router, shop: ShopState) {

        // One path for both logins; uType 2 = staff (by user name), anything else = customer.
        router.api("getLoginDetails") { call ->
            val req = call.body<LoginRequest>()
            val password = req.password.orEmpty()
            if (req.uType == 2) {
                val userName = req.username?.trim().orEmpty()
                if (userName.isEmpty() || password.isEmpty()) throw ApiError(400, "User name and password are required")
                val employee = shop.employeeByUserName(userName)?.takeIf { it.password == password }
                    ?: throw ApiError(400, "Invalid user name or password")
                val session = shop.tokens.issue(UserKind.EMPLOYEE, employee.id, req.deviceName)
                Reply(
                    DeliveryLoginResponse(
                        com.app.almawashi.data.network.response.delivery.login.Payload(
                            employeeUserInfo = employeeInfo(employee, session),
                            ulTransactions = session.employeeTransactions(),
                        )
                    ),
                    message = "Welcome ${employee.nameEnglish}",
                )
            } else {
                val email = req.email?.trim().orEmpty()
                if (email.isEmpty() || password.isEmpty()) throw ApiError(400, "E-mail and password are required")
                val customer = shop.customerByEmail(email)?.takeIf { !it.guest && it.password == password }
                    ?: throw ApiError(400, "Invalid e-mail or password")
                val session = shop.tokens.issue(UserKind.CUSTOMER, customer.id, req.deviceName)
                Reply(
                    LoginResponse(LoginPayload(ulTransactions = session.individualTransactions(), individualUserInfo = customerInfo(shop, customer))),
                    message = "Welcome ${customer.fullName}",
                )
            }
        }

        // Cities of a country, as the registration and account screens list them.
        router.api("getCountryCities") { call ->
            val countryId = call.pathInt("userCountryId")
            shop.country(countryId) ?: throw ApiError(404, "Unknown country $countryId")
            val list = shop.cities.filter { it.countryId == countryId }.map {
                PayloadItem(city = loc(call.language, it.name, it.nameAr), id = it.id, countryId = it.countryId, isVisible = true)
            }
            Reply(CityResponse(list), message = "Cities")
        }

        // Delivery cities of the request's country (header CountryId), for guests.
        router.api("getCitiesForGuestAsync") { call ->
            val list = shop.cities.filter { it.countryId == call.countryId }.map {
                City(
                    city = loc(call.language, it.name, it.nameAr), englishName = it.name, arabicName = it.nameAr,
                    countryId = it.countryId, isVisible = true, id = it.id,
                )
            }
            Reply(GetCitiesResponse(list), message = "Cities")
        }

        // The body is the number as a JSON string (country code and digits). responseCode, as the
        // app reads it: 0 code sent, 1 code sent again, 2 number already verified (no code),
        // 3 refused (the number belongs to another account).
        router.api("sendSmsWithOtp") { call ->
            val phone = digits(call.body<String>())
            if (phone.length < 8) throw ApiError(400, "A valid mobile number is required")
            val caller = call.session?.takeIf { it.kind == UserKind.CUSTOMER }?.userId
            val owner = shop.customers.firstOrNull { !it.deleted && !it.guest && digits(it.mobile) == phone }
            val entry = shop.otps[phone]
            when {
                owner != null && owner.id != caller ->
                    Reply(SendOTPResponse(otpPayload(3, "Not sent")), message = "This mobile number is already registered", responseCode = 3)
                owner != null || entry?.verified == true ->
                    Reply(SendOTPResponse(otpPayload(2, "Already verified")), message = "This mobile number is already verified", responseCode = 2)
                else -> {
                    val code = shop.settings.otpCode.ifBlank { (1000 + Random.nextInt(9000)).toString() }
                    shop.otps[phone] = OtpEntry(phone = phone, code = code, sentAt = shop.nowText())
                    val again = entry != null
                    Reply(
                        SendOTPResponse(otpPayload(if (again) 1 else 0, "Sent")),
                        message = (if (again) "A new verification code was sent to +" else "A verification code was sent to +") + phone,
                        responseCode = if (again) 1 else 0,
                    )
                }
            }
        }

        router.api("verifyMobileNumberOTP") { call ->
            val req = call.body<VerifyOTPRequest>()
            val phone = digits(req.mobileNumber.orEmpty())
            val entry = shop.otps[phone] ?: throw ApiError(400, "No verification code was sent to this number")
            if (entry.verified) return@api verified("This mobile number is already verified")
            val sent = LocalDateTime.parse(entry.sentAt, ShopState.DATE_TIME)
            if (shop.now().isAfter(sent.plusMinutes(OTP_MINUTES))) throw ApiError(400, "The verification code has expired; send a new one")
            if (req.otpCode?.trim() != entry.code) throw ApiError(400, "Invalid verification code")
            entry.verified = true
            verified("Mobile number verified")
        }

        // A new customer; the mobile number must have been verified (above).
        router.api("registerIndividual") { call ->
            val req = call.body<RegisterRequest>()
            val email = (req.emailId ?: req.emailAddress)?.trim().orEmpty()
            val phone = digits(req.primaryMobile.orEmpty())
            if (email.isEmpty() || req.password.isNullOrEmpty() || req.firstName.isNullOrBlank() || req.lastName.isNullOrBlank() || phone.isEmpty())
                throw ApiError(400, "First name, last name, e-mail, password and mobile number are required")
            val countryId = req.countryCode ?: 0
            shop.country(countryId) ?: throw ApiError(400, "Unknown country $countryId")
            shop.customerByEmail(email)?.takeIf { !it.guest }?.let { throw ApiError(400, "This e-mail is already registered") }
            if (shop.customers.any { !it.deleted && !it.guest && digits(it.mobile) == phone })
                throw ApiError(400, "This mobile number is already registered")
            if (shop.otps[phone]?.verified != true) throw ApiError(400, "Please verify your mobile number first")
            val customer = ShopCustomer(
                id = shop.nextId("customer"), firstName = req.firstName.orEmpty().trim(), lastName = req.lastName.orEmpty().trim(),
                email = email, password = req.password.orEmpty(), mobile = "+$phone", countryId = countryId,
                creationDate = shop.nowText(),
            )
            shop.customers += customer
            Reply(
                RegisterResponse(
                    RegisterPayload(
                        id = customer.id, firstName = customer.firstName, lastName = customer.lastName, email = customer.email,
                        userName = customer.email, contactNumber = customer.mobile, countryId = countryId,
                        rewardedPoints = 0, creationDate = customer.creationDate, createdBy = "stub",
                    )
                ),
                message = "Registration successful",
            )
        }

        // Customers give their e-mail, staff their user name; the reset link "goes" to the
        // account's e-mail (kept in ShopState.passwordResets).
        router.api("forgotPassword") { call ->
            val req = call.body<ForgotPasswordRequest>()
            val email = req.email?.trim().orEmpty()
            val userName = req.userName?.trim().orEmpty()
            val reset = when {
                email.isNotEmpty() -> shop.customerByEmail(email)?.takeIf { !it.guest }
                    ?.let { PasswordReset(UserKind.CUSTOMER, it.id, it.email, shop.nowText()) }
                    ?: throw ApiError(400, "No account uses this e-mail")
                userName.isNotEmpty() -> shop.employeeByUserName(userName)
                    ?.let { PasswordReset(UserKind.EMPLOYEE, it.id, it.email, shop.nowText()) }
                    ?: throw ApiError(400, "No account has this user name")
                else -> throw ApiError(400, "E-mail or user name is required")
            }
            shop.passwordResets += reset
            Reply(ChangePasswordResponse(payload = "Sent"), message = "A link to reset your password was sent to ${reset.email}")
        }
    }

    private fun digits(s: String) = s.filter { it.isDigit() }

    private fun otpPayload(status: Int, text: String) =
        com.app.almawashi.data.network.response.individual.smsotp.sendotp.Payload(smsStatus = status, smsOtpMessage = text)

    private fun verified(message: String) = Reply(
        VerifyOTPResponse(com.app.almawashi.data.network.response.individual.smsotp.verifyotp.Payload(otpIsValid = 1, otpMessage = message)),
        message = message,
    )

    private fun customerInfo(shop: ShopState, c: ShopCustomer) = IndividualUserInfo(
        id = c.id, firstName = c.firstName, lastName = c.lastName, userName = c.email, email = c.email,
        contactNumber = c.mobile, countryId = c.countryId,
        cityId = shop.defaultAddressOf(c.id)?.cityId ?: c.cityId.takeIf { it > 0 },
        rewardedPoints = c.rewardPoints, creationDate = c.creationDate, createdBy = "stub",
    )

    private fun employeeInfo(e: ShopEmployee, s: Session) = EmployeeUserInfo(
        id = e.id, userName = e.userName, nameEnglish = e.nameEnglish, nameArabic = e.nameArabic, email = e.email,
        deliveryMan = e.deliveryMan, logistics = e.logistics, administrator = false, salesMan = false,
        salesManager = false, callCenter = false, productionLine = false, residenceCountryId = e.countryId,
        lastLogin = s.createdText(), createdBy = "stub",
    )
}
