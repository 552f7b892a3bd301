// Stub API server (a stand-in for the app's backend, written from the app's API in ApiService.kt):
// its own test. It talks to the server the way the app does (Retrofit over the app's ApiService,
// Gson, the Deferred call adapter) and checks that each start-up answer parses into the app's
// classes and follows the state.
package com.app.almawashi.stubserver

import com.app.almawashi.data.network.networkservice.ApiService
import com.app.almawashi.data.network.request.individual.refreshtoken.RefreshTokenRequest
import com.app.almawashi.data.network.request.individual.sendfcmtoken.SetFCMTokenRequest
import com.app.almawashi.data.network.response.BaseResponse
import com.app.almawashi.data.network.response.individual.dashboard.itemslist.DashboardResponse
import com.google.gson.Gson
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.net.HttpURLConnection
import java.net.URL

class StubServerSelfTest {
    private lateinit var server: StubServer
    private val shop get() = server.shop

    /** Headers the client sends; tests change them per call. */
    private val headers = mutableMapOf<String, String>()

    private lateinit var api: ApiService

    @Before
    fun start() {
        server = StubServer.start(0)
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val b = chain.request().newBuilder()
            headers.forEach { (k, v) -> b.header(k, v) }
            chain.proceed(b.build())
        }.build()
        api = Retrofit.Builder()
            .baseUrl(server.baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .build()
            .create(ApiService::class.java)
    }

    @After
    fun stop() = server.close()

    private fun errorOf(block: suspend () -> Any?): Pair<Int, BaseResponse> = runBlocking {
        try {
            block()
            fail("expected an HTTP error")
            throw AssertionError()
        } catch (e: HttpException) {
            e.code() to Gson().fromJson(e.response()!!.errorBody()!!.string(), BaseResponse::class.java)
        }
    }

    @Test
    fun listensOnLoopbackAtTheGivenOrAFreePort() {
        assertTrue(server.baseUrl, server.baseUrl.matches(Regex("http://127\\.0\\.0\\.1:\\d+/")))
        assertTrue(server.port > 0)
    }

    @Test
    fun versionCheckAnswersUpdateWhenTheAppIsOlderThanTheLatest() = runBlocking {
        val ok = api.versionApp().await() // the app's defaults: version 6.0.2, platform 0
        assertEquals(200, ok.statusCode)
        shop.settings.latestAppVersion["0"] = "6.0.10"
        val (code, body) = errorOf { api.versionApp().await() }
        assertEquals(400, code)
        assertEquals("Update", body.message)
        assertEquals(400, body.statusCode)
        assertEquals(200, api.versionApp("6.1", 0).await().statusCode)
    }

    @Test
    fun versionCheckPerPlatform() {
        val (code, body) = errorOf { api.versionApp("1.0", 1).await() }
        assertEquals(400, code)
        assertEquals("Update", body.message)
        assertEquals(400, errorOf { api.versionApp("six", 0).await() }.first)
    }

    @Test
    fun systemPropertiesFollowTheState() = runBlocking {
        assertEquals(true, api.getSystemProperties().await().payload?.isReviewEnabled)
        shop.settings.isReviewEnabled = false
        assertEquals(false, api.getSystemProperties().await().payload?.isReviewEnabled)
    }

    @Test
    fun dashboardShowsTheCountrysCatalogueAndFollowsStock() = runBlocking {
        val uae: DashboardResponse = api.getDashboardDetails().await()
        val categories = uae.payload!!.categoryLists!!
        assertEquals(listOf("Fresh Meat", "Poultry", "Livestock", "Ingredients & Equipment"), categories.map { it.categoryName })
        val lamb = categories[0].subItems!!.first { it?.categoryTypeID == 11 }!!
        val leg = lamb.individualItems!!.first { it.meatItemId == 101 }
        assertEquals("INSTOCK", leg.status)
        assertEquals(48.0, leg.priceOfUnit!!, 0.0)
        assertEquals(4.5f, leg.averageRate!!, 0.001f)
        assertEquals(3, leg.itemCutTypes!!.size)
        assertEquals("1 kg", leg.virtualUnitDesc)
        assertEquals(2, uae.payload!!.vendorLists!![0].vendorItems!!.size)
        assertEquals(2, uae.payload!!.recipeLists!![0].recipeItems!!.size)

        shop.item(101)!!.stock = 0
        val after = api.getDashboardDetails().await().payload!!.categoryLists!![0].subItems!!
            .first { it?.categoryTypeID == 11 }!!.individualItems!!.first { it.meatItemId == 101 }
        assertEquals("OUTOFSTOCK", after.status)
        assertEquals(0, after.maximumAvailableStockPerOrder)

        headers["CountryId"] = "2"
        headers["Language"] = "AR"
        val kuwait = api.getDashboardDetails().await().payload!!
        assertEquals(listOf(201, 202), kuwait.categoryLists!!.flatMap { c -> c.subItems!!.flatMap { s -> s!!.individualItems!!.map { it.meatItemId } } })
        assertEquals("لحوم طازجة", kuwait.categoryLists!![0].categoryName)
    }

    @Test
    fun dashboardOfACityListsOnlyVendorsThatServeIt() = runBlocking {
        headers["CityId"] = "3" // Sharjah: Sample Farms delivers in Dubai only
        val vendors = api.getDashboardDetails().await().payload!!.vendorLists!![0].vendorItems!!
        assertEquals(listOf(1), vendors.map { it.id })
    }

    @Test
    fun bannersOfTheCountryOpenAnItemACategoryOrARecipe() = runBlocking {
        val banners = api.getDashboardBannerDetails().await().payload!!.topBannerItems!!
        assertEquals(listOf(0, 1, 2), banners.map { it!!.groupId })
        assertEquals(101, banners[0]!!.cartItems!!.meatItemId)
        assertEquals(1, banners[1]!!.id)
        assertNotNull(banners[0]!!.topLogoAttachPath)
        headers["CountryId"] = "3"
        assertEquals(1, api.getDashboardBannerDetails().await().payload!!.topBannerItems!!.size)
    }

    @Test
    fun announcementsAreTheCountrysActiveOnes() = runBlocking {
        val list = api.getAnnouncements().await().payload!!
        assertEquals(2, list.size)
        shop.announcements.first { it.id == 2 }.active = false
        assertEquals(1, api.getAnnouncements().await().payload!!.size)
    }

    @Test
    fun fastDeliveryDependsOnWhereTheDeviceIs() = runBlocking {
        assertEquals(false, api.getIsFastDeliveryForLocation().await().payload!!.isFastDelivery)
        headers["Latitude"] = "25.1124"; headers["Longitude"] = "55.1390" // Dubai
        assertEquals(true, api.getIsFastDeliveryForLocation().await().payload!!.isFastDelivery)
        headers["Latitude"] = "25.3463"; headers["Longitude"] = "55.4209" // Sharjah
        assertEquals(false, api.getIsFastDeliveryForLocation().await().payload!!.isFastDelivery)
        shop.cities.first { it.id == 3 }.apply { fastDelivery = true; radiusKm = 10.0 }
        assertEquals(true, api.getIsFastDeliveryForLocation().await().payload!!.isFastDelivery)
    }

    @Test
    fun anonymousPushTokenIsRegisteredThenUpdated() = runBlocking {
        val req = SetFCMTokenRequest(deviceType = 2, individualUserID = 0, userId = 0, countryId = 1,
            fcmToken = "fcm-abc", deviceName = "Robolectric", subscriberId = "sub-1")
        assertEquals("Device registered", api.setAnonFCMToken(req).await().payload)
        assertEquals("Device updated", api.setAnonFCMToken(req).await().payload)
        assertEquals(1, shop.fcmDevices.size)
        assertEquals(0, shop.fcmDevices["fcm-abc"]!!.customerId)
    }

    @Test
    fun userPushTokenNeedsAUserAndLinksTheDevice() = runBlocking {
        val req = SetFCMTokenRequest(deviceType = 2, individualUserID = 0, userId = 0, fcmToken = "fcm-u")
        assertEquals(401, errorOf { api.setFCMTokenForIndivUser(req).await() }.first)
        val session = shop.tokens.issue(UserKind.CUSTOMER, 1)
        headers["Authorization"] = "Bearer ${session.token}"
        api.setFCMTokenForIndivUser(req).await()
        assertEquals(1, shop.fcmDevices["fcm-u"]!!.customerId)
        req.individualUserID = 2
        assertEquals(403, errorOf { api.setFCMTokenForIndivUser(req).await() }.first)
    }

    @Test
    fun refreshSwapsTheTokenPairAndAnExpiredTokenAnswers401() = runBlocking {
        val old = shop.tokens.issue(UserKind.CUSTOMER, 1, "Robolectric")
        val req = SetFCMTokenRequest(deviceType = 2, fcmToken = "fcm-r")
        headers["Authorization"] = "Bearer ${old.token}"
        shop.tokens.expireAccessTokens()
        val (code, body) = errorOf { api.setFCMTokenForIndivUser(req).await() }
        assertEquals(401, code)
        assertEquals(401, body.statusCode)

        val refreshBody = Gson().fromJson("{\"token\":\"${old.token}\",\"refreshToken\":\"${old.refreshToken}\"}", RefreshTokenRequest::class.java)
        val refreshed = api.refreshToken(refreshBody).execute()
        assertEquals(200, refreshed.code())
        val payload = refreshed.body()!!.payload!!
        assertNotEquals(old.token, payload.token)
        assertNotNull(payload.refreshToken)
        assertNotNull(payload.tokenExpiration)

        headers["Authorization"] = "Bearer ${payload.token}"
        assertEquals("Device registered", api.setFCMTokenForIndivUser(req).await().payload)
        // the old pair is spent; a refused refresh is 400, so the app's 401 authenticator does not loop
        assertEquals(400, api.refreshToken(refreshBody).execute().code())
    }

    /**
     * A client built like the app's networkModule: the stored token on every call, and on a 401
     * one refresh through User/RefreshToken, then the call again.
     */
    @Test
    fun anAppStyleClientRefreshesAnExpiredTokenOnceAndCarriesOn() = runBlocking {
        val first = shop.tokens.issue(UserKind.CUSTOMER, 1)
        var token = first.token
        var refresh = first.refreshToken
        var refreshCalls = 0
        lateinit var appApi: ApiService
        val client = OkHttpClient.Builder()
            .addInterceptor { chain -> chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build()) }
            .authenticator { _, response ->
                if (response.priorResponse() != null) return@authenticator null
                refreshCalls++
                val body = Gson().fromJson("{\"token\":\"$token\",\"refreshToken\":\"$refresh\"}", RefreshTokenRequest::class.java)
                val p = appApi.refreshToken(body).execute().body()?.payload ?: return@authenticator null
                token = p.token!!; refresh = p.refreshToken!!
                response.request().newBuilder().header("Authorization", "Bearer $token").build()
            }.build()
        appApi = Retrofit.Builder().baseUrl(server.baseUrl).client(client)
            .addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(CoroutineCallAdapterFactory())
            .build().create(ApiService::class.java)
        val req = SetFCMTokenRequest(deviceType = 2, fcmToken = "fcm-app")

        shop.tokens.expireAccessTokens()
        assertEquals("Device registered", appApi.setFCMTokenForIndivUser(req).await().payload)
        assertEquals(1, refreshCalls)
        assertNotEquals(first.token, token)
        assertNotNull(shop.tokens.valid(token))

        // a refresh the server refuses ends in the first 401, without a loop
        shop.tokens.expireAccessTokens()
        refresh = "not-a-refresh-token"
        val (code, _) = errorOf { appApi.setFCMTokenForIndivUser(req).await() }
        assertEquals(401, code)
        assertEquals(2, refreshCalls)
    }

    @Test
    fun unknownPathsAnswer404WithABaseResponse() {
        val c = URL(server.baseUrl + "Nothing/Here").openConnection() as HttpURLConnection
        assertEquals(404, c.responseCode)
        val body = Gson().fromJson(c.errorStream.reader().readText(), BaseResponse::class.java)
        assertEquals(404, body.statusCode)
        assertTrue(body.message, body.message.startsWith("No such API"))
        val (code, known) = errorOf { api.getCategories().await() }
        if (code == 404) assertTrue(known.message, known.message.contains("getCategories"))
    }

    @Test
    fun indexListsAnsweredAndMissingMethods() {
        val text = URL(server.baseUrl).readText()
        assertTrue(text.contains("getDashboardDetails"))
        assertTrue(text.contains("notYetAnswered"))
    }

    @Test
    fun pathParametersAreDecodedAndLiteralsMatchInAnyCase() {
        val router = Router(shop)
        var seen: String? = null
        router.api("getReadyOrders") { call ->
            seen = call.path("searchKey") + "|" + call.pathInt("id")
            com.app.almawashi.data.network.response.delivery.orders.OrdersResponse()
        }
        assertEquals(200, router.dispatch(StubRequest("POST", "/delivery/getreadyorders/3/lamb%20chop%2Fx", body = "{}".toByteArray())).httpStatus)
        assertEquals("lamb chop/x|3", seen)
        router.dispatch(StubRequest("POST", "/Delivery/GetReadyOrders/3/", body = "{}".toByteArray()))
        assertEquals("|3", seen)
        val bad = router.dispatch(StubRequest("POST", "/Delivery/GetReadyOrders/x/", body = "{}".toByteArray()))
        assertEquals(400, bad.httpStatus)
    }

    @Test
    fun aMethodIsAnsweredByOneRoutesObjectOnly() {
        val router = Router(shop)
        router.api("getLoginDetails") { BaseResponse() }
        // getDeliveryLoginDetails shares POST User/LoginUser
        try {
            router.api("getDeliveryLoginDetails") { BaseResponse() }
            fail("a second route for User/LoginUser must be refused")
        } catch (e: IllegalStateException) {
            assertTrue(e.message!!, e.message!!.contains("already answered"))
        }
    }

    @Test
    fun handlersMustReturnTheMethodsResponseClass() {
        val router = Router(shop)
        router.api("getSystemProperties") { "not the app's class" }
        assertEquals(500, router.dispatch(StubRequest("GET", "/SystemProperty/GetSystemProperties")).httpStatus)
    }

    @Test
    fun stateIsFreshForEachServer() {
        shop.item(101)!!.stock = 0
        StubServer.start(0).use { other -> assertEquals(25, other.shop.item(101)!!.stock) }
        assertFalse(server.requests.any { it.status >= 500 })
    }
}
