package com.app.almawashi

import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.stubserver.StubServer
import com.app.almawashi.stubserver.StubTls
import com.app.almawashi.stubserver.UserKind
import io.paperdb.Paper
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import javax.net.ssl.HttpsURLConnection

/**
 * Base of the tests that run the app under Robolectric against the stub API server: a fresh
 * server (and shop state) per test, and the app pointed at it through its "api_base_url" setting.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    lateinit var server: StubServer

    val app: Application get() = RuntimeEnvironment.getApplication()
    val preferences: PreferenceProvider get() = PreferenceProvider(app)

    @Before
    fun startServer() {
        // Robolectric's spinner shortcut, unless a test base sets real selection in its @Before (it
        // stays on through the @After calls, while the last answers are handled).
        System.clearProperty("robolectric.useRealSpinnerSelection")
        // Paper keeps its books in a static map; a new app process starts without them.
        (Paper::class.java.getDeclaredField("mBookMap").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // EventBus keeps its default bus in a static field; a new app process starts with an empty
        // one. (Else the screens of earlier tests, never destroyed, take this test's events, a login
        // or an order, reload from their own stopped servers and show "Something went wrong".)
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        // Android creates the manifest's content providers (Firebase's and Facebook's init) as the
        // app's process starts; Robolectric leaves that out.
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
        }
        server = StubServer.start()
        preferences.putString("api_base_url", server.baseUrl)
        // The device trusts the stub's certificate: the answers' images are on its https address.
        HttpsURLConnection.setDefaultSSLSocketFactory(StubTls.clientContext.socketFactory)
    }

    /**
     * Lets the calls the screens started finish (no new answer for 300 ms) before the server
     * stops, so that none fails into the next test.
     */
    @After
    fun stopServer() {
        settle()
        server.close()
    }

    /** Lets the calls the screens started finish: no new answer for 300 ms. */
    fun settle() {
        var answered = -1
        while (answered != server.requests.size) {
            answered = server.requests.size
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(300)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Runs the main looper until [done] holds; the app's calls reach the stub server on their own
     * threads and post their answers back to it.
     */
    fun waitUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            Thread.sleep(20)
        }
    }

    /** Runs the main looper until the screen shows [expected] through [shown]; fails as assertEquals does. */
    fun <T> waitForScreen(expected: T, shown: () -> T) {
        runCatching { waitUntil { shown() == expected } }
        assertEquals(expected, shown())
    }

    /** Lets [millis] of the app's delayed work (such as the splash delay) pass. */
    fun passTime(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().get()

    /** The activity [from] started last, checked to be of [type] and then started for real. */
    fun <T : Activity> follow(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent?.component?.className)
        return launch(type, intent)
    }

    /** The state the first-run country choice leaves: past it, in the UAE. */
    fun pastFirstRun(countryId: Int = 1) {
        preferences.putBoolean("show_choose_country_first_time", true)
        preferences.putInt("country_id", countryId)
        preferences.setCountryCurrency(countryId)
    }

    /** The state a customer login leaves (BaseViewModel.saveLoginData), with a live stub token. */
    fun signInCustomer(id: Int = 1) {
        pastFirstRun(server.shop.customers.first { it.id == id }.countryId)
        val session = server.shop.tokens.issue(UserKind.CUSTOMER, id)
        preferences.putBoolean("login_success", true)
        preferences.putInt("user_id", id)
        preferences.putString("user_token", session.token)
        preferences.putString("user_refresh_token", session.refreshToken)
    }

    /** The state a staff login leaves (BaseViewModel.saveTokenExpirationDetails). */
    fun signInEmployee(id: Int, delivery: Boolean) {
        pastFirstRun()
        val session = server.shop.tokens.issue(UserKind.EMPLOYEE, id)
        preferences.putBoolean(if (delivery) "delivery_login_success" else "logistics_login_success", true)
        preferences.putInt("user_id", id)
        preferences.putString("user_token", session.token)
        preferences.putString("user_refresh_token", session.refreshToken)
    }
}
