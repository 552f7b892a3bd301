/*
 * Checks where the app goes from the splash screen. splashTarget builds SplashActivity, lets its
 * delay pass and reads the activity it started, so each call sees the login flags stored just
 * before it. The flags build up across the calls of one test, which is how it shows the order in
 * which they take priority.
 */
package com.app.almawashi.start

import android.app.Dialog
import com.app.almawashi.AppTest
import com.app.almawashi.R
import com.app.almawashi.ui.delivery.dashboard.DeliveryDashboardActivity
import com.app.almawashi.ui.individual.choosecountry.ChooseCountryActivity
import com.app.almawashi.ui.individual.dashboard.DashboardActivity
import com.app.almawashi.ui.logistics.LogisticsDashboardActivity
import com.app.almawashi.ui.splash.SplashActivity
import com.app.almawashi.ui.views.CustomTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class StartTest : AppTest() {

    /** Where the splash goes after its delay, for the login flags stored at that moment. */
    private fun splashTarget(): String? {
        // setup() runs create, start and resume, so the splash's delayed routing is already
        // scheduled when time is passed.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        passTime(2_100)
        assertTrue(splash.isFinishing)
        return shadowOf(splash).nextStartedActivity?.component?.className
    }

    @Test
    fun splashRoutesByTheStoredLoginFlags() {
        // No flags stored yet, so the app starts at country choice.
        assertEquals(ChooseCountryActivity::class.java.name, splashTarget())

        pastFirstRun()
        assertEquals(DashboardActivity::class.java.name, splashTarget())

        // Added on top of the first-run state, the logistics login takes the splash to its own
        // dashboard instead of the customer's.
        signInEmployee(id = 3, delivery = false)
        assertEquals(LogisticsDashboardActivity::class.java.name, splashTarget())

        // A delivery login wins over a logistics one.
        signInEmployee(id = 1, delivery = true)
        assertEquals(DeliveryDashboardActivity::class.java.name, splashTarget())
    }

    @Test
    fun anOutdatedVersionGetsTheForceUpdateDialog() {
        // The latest version on the stub server is set far above the app's own, so the app counts
        // as outdated.
        server.shop.settings.latestAppVersion["0"] = "99.0.0"
        launch(SplashActivity::class.java)
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.update_now), dialog.findViewById<CustomTextView>(R.id.btn_confirm).text.toString())
        // The version request must also have drawn an error status of 400 or above from the stub
        // server.
        assertTrue(server.requests.any { it.path == "/Version/App" && it.status >= 400 })
    }
}
