/*
 * Drives the More tab of the customer dashboard under Robolectric against the stub server, one
 * test per row. Each test signs in or only passes the first run, then opens the tab or the screen
 * a row starts through the MoreScreens helpers. It acts as a user would and checks the started
 * intents, the stored preferences, the Paper cache and the stub server's shop. Loaded data arrives
 * asynchronously, so each check waits with waitUntil on a visible sign first. MoreTest makes
 * spinners report selections with a real row view.
 */
package com.app.almawashi.more

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.app.almawashi.R
import com.app.almawashi.internal.Constants
import com.app.almawashi.stubserver.FcmDevice
import com.app.almawashi.stubserver.cartItem
import com.app.almawashi.ui.individual.dashboard.DashboardActivity
import com.app.almawashi.ui.individual.more.AboutUsActivity
import com.app.almawashi.ui.individual.more.partners.PartnersActivity
import com.app.almawashi.ui.individual.more.rewardpoints.RewardPointsActivity
import com.app.almawashi.ui.individual.more.setting.SettingActivity
import com.app.almawashi.ui.splash.SplashActivity
import com.app.almawashi.utils.dialogs.DeleteAccountPopupDialog
import com.app.almawashi.utils.dialogs.PopupDialogDeleteAccountWithCallback
import io.paperdb.Paper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The More tab's own rows: links, about us, points, partners, settings, log out, delete account. */
class MoreTabTest : MoreTest() {

    @Test
    fun socialLinksOpenTheCountrysPagesInTheBrowser() {
        signInCustomer(3) // in Kuwait
        val more = openMore()
        more.findViewById<View>(R.id.img_more_facebook).performClick()
        // nextStartedActivity removes the started intent it returns, so each click is read right
        // after it, and the second read below gets the second link's intent.
        val facebook = shadowOf(more).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, facebook.action)
        // The expected addresses belong to the country signed in above, so signing in with another
        // country changes them.
        assertEquals("https://www.facebook.com/sample_shop/", facebook.dataString)
        more.findViewById<View>(R.id.img_more_instagram).performClick()
        assertEquals("https://www.instagram.com/sample_shop/?hl=en", shadowOf(more).nextStartedActivity.dataString)
    }

    @Test
    fun aboutUsShowsTheShopsPage() {
        signInCustomer(1)
        val about = fromMore(R.id.relative_layout_aboutus, AboutUsActivity::class.java)
        // lastLoadedUrl is the shadow's record of the last URL the WebView was asked to load.
        assertEquals(Constants.ABOUT_US, shadowOf(about.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun rewardPointsShowTheCustomersBalance() {
        signInCustomer(1)
        // The balance is changed in the stub server's shop before the screen opens, so the
        // screen's request finds 175.
        server.shop.customers.first { it.id == 1 }.rewardPoints = 175
        val points = fromMore(R.id.relative_layout_reward_points, RewardPointsActivity::class.java)
        // The progress bar going GONE is the sign that loading finished; reading the text earlier
        // would see the layout's initial value.
        waitUntil { points.findViewById<View>(R.id.rpProgressBar).visibility == View.GONE }
        // text() is an extension on View, so it is called on the content root rather than on the
        // activity.
        assertEquals("175", points.findViewById<View>(android.R.id.content).text(R.id.tvTotalRewardPoints))
    }

    @Test
    fun partnersListTheCountrysPartners() {
        signInCustomer(1)
        val partners = fromMore(R.id.relative_layout_partners, PartnersActivity::class.java)
        val list = partners.findViewById<RecyclerView>(R.id.rvPartners)
        // Two is the number of partners the stub shop holds for this customer. With no assertion,
        // row(1) is the check: its !! throws if the second row was never bound.
        waitUntil { list.adapter?.itemCount == 2 }
        list.row(1)
    }

    @Test
    fun aGuestsCountryChangeClearsTheCartAndSavesLanguageAndCountry() {
        // No sign-in here: the settings are changed as a guest who is past the first-run screens.
        pastFirstRun()
        // A cart quantity of 2 and one cached item are planted so that both can be seen cleared
        // after the country changes.
        preferences.putInt("user_cart_quantity", 2)
        Paper.book().write("cart_items", mutableListOf(server.shop.cartItem(server.shop.item(101)!!, "EN")))
        val settings = fromMore(R.id.relative_layout_setting, SettingActivity::class.java)
        settings.findViewById<Spinner>(R.id.spinner_select_language).setSelection(1)
        settings.findViewById<Spinner>(R.id.spinner_change_store_location).setSelection(1)
        // Selections reach the app's listeners only at the next layout, and the save button stays
        // disabled until a change is heard, hence the wait.
        waitUntil { settings.findViewById<View>(R.id.btnSaveChanges).isEnabled }
        settings.findViewById<View>(R.id.btnSaveChanges).performClick()
        // !! fails the test at once if no confirmation dialog was shown.
        val confirm = shownDialog<AlertDialog>()!!
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        passTime(0) // the dialog hands the click on through the main looper
        // The default of -1 tells a quantity reset to 0 apart from a missing key.
        assertEquals(0, preferences.getInt("user_cart_quantity", -1))
        assertFalse(Paper.book().contains("cart_items"))
        // Index 1 of each spinner gives language AR and country id 2 in this app's lists.
        assertEquals("AR", preferences.getString("device_language", ""))
        assertEquals(2, preferences.getInt("country_id", 0))
        // follow launches the activity the settings screen started, the restarted dashboard.
        val dashboard = follow(settings, DashboardActivity::class.java)
        // BaseActivity sets the restarted dashboard's configuration to the chosen locale; on a device
        // AppCompat then gives the activity resources in it, a step it leaves out under Robolectric
        // (Build.FINGERPRINT "robolectric"), so the test makes that locale the device's and opens it.
        RuntimeEnvironment.setQualifiers("+" + dashboard.resources.configuration.locales[0].language)
        // A fresh launch after the qualifier change gets resources in the chosen language, so the
        // tab titles must read in Arabic.
        val tabs = launch(DashboardActivity::class.java).window.decorView
        // The titles are expected in tab order: home, categories, cart, more.
        assertEquals(listOf("الرئيسية", "الأقسام", "السلة", "المزيد"),
            listOf(R.id.tvTabHome, R.id.tvTabCategories, R.id.tvTabCart, R.id.tvTabMore).map { tabs.text(it) })
    }

    @Test
    fun logOutUnlinksTheDeviceResetsTheLoginAndRestartsAtTheSplash() {
        signInCustomer(1)
        // The stored token and the registered device match, so log-out can find this device; an
        // empty fcmDevices afterwards shows that the unlink reached the stub server.
        preferences.putString("firebase_token", "fcm-test-1")
        server.shop.fcmDevices["device-1"] = FcmDevice(key = "device-1", fcmToken = "fcm-test-1", customerId = 1)
        val more = openMore()
        more.findViewById<View>(R.id.relative_layout_logout).performClick()
        // Log-out finishes the dashboard, which is the sign that its requests and local resets are
        // done.
        waitUntil { more.isFinishing }
        // getBooleanDefaultFalse also reads false for a missing key, so this passes whether the
        // flag was removed or set to false.
        assertFalse(preferences.getBooleanDefaultFalse("login_success"))
        assertTrue(server.shop.fcmDevices.isEmpty())
        assertEquals(SplashActivity::class.java.name, shadowOf(more).nextStartedActivity.component?.className)
    }

    @Test
    fun deletingAnAccountWithOpenOrdersAsksAgainThenDeletesItWithItsOrders() {
        signInCustomer(1)
        val more = openMore()
        more.findViewById<View>(R.id.relative_layout_delete_account).performClick()
        shownDialog<DeleteAccountPopupDialog>()!!.findViewById<View>(R.id.tvLogin).performClick()
        // The second popup comes after a server answer, hence the wait; it states the customer's
        // open orders, three for customer 1 in the stub shop.
        waitUntil { shownDialog<PopupDialogDeleteAccountWithCallback>() != null }
        val again = shownDialog<PopupDialogDeleteAccountWithCallback>()!!
        assertTrue(again.findViewById<View>(android.R.id.content).text(R.id.tvMessage).contains("3 open order"))
        // The first confirmation alone deletes nothing; it only leads to the second question.
        assertFalse(server.shop.customers.first { it.id == 1 }.deleted)
        again.findViewById<View>(R.id.tvLogin).performClick()
        waitUntil { more.isFinishing }
        assertTrue(server.shop.customers.first { it.id == 1 }.deleted)
        // Order 5005 is one of the customer's open orders, and deleting the account must cancel it
        // too.
        assertEquals("CANCELLED", server.shop.orders.first { it.id == 5005 }.status)
        assertFalse(preferences.getBooleanDefaultFalse("login_success"))
        assertEquals(SplashActivity::class.java.name, shadowOf(more).nextStartedActivity.component?.className)
    }
}
