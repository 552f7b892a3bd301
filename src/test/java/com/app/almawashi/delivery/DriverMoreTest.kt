/*
 * Drives the driver's More tab from a signed-in dashboard, tapping its rows in turn and checking
 * where each leads. Log out comes last because it finishes the dashboard, and it is checked
 * against both the device's preferences and the stub server.
 */
package com.app.almawashi.delivery

import android.view.View
import android.widget.TextView
import com.app.almawashi.R
import com.app.almawashi.stubserver.FcmDevice
import com.app.almawashi.ui.delivery.dashboard.more.DeliveryMoreFragment
import com.app.almawashi.ui.delivery.more.account.DeliveryAccountInformationActivity
import com.app.almawashi.ui.individual.more.changepassword.ChangePasswordActivity
import com.app.almawashi.ui.individual.more.contactus.ContactUsActivity
import com.app.almawashi.ui.individual.more.setting.SettingActivity
import com.app.almawashi.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The driver's More tab: account, password, call centre, language, log out. */
class DriverMoreTest : DriverTest() {

    @Test
    fun accountCallCentreSettingsAndLogOut() {
        val dash = dashboard()
        // The same token sits in the preferences and in the server's device record device-1, so
        // the last check can see log out remove that record.
        preferences.putString("firebase_token", "fcm-driver-1")
        server.shop.fcmDevices["device-1"] = FcmDevice(key = "device-1", fcmToken = "fcm-driver-1", employeeId = 1)
        val more = fragment(dash, DeliveryMoreFragment::class.java).requireView()
        // Each row's screen is started from the dashboard that holds the fragment, so every check
        // that follows reads the dashboard's started intents.
        fun tap(id: Int) = more.findViewById<View>(id).performClick()

        tap(R.id.relative_layout_my_account)
        val account = follow(dash, DeliveryAccountInformationActivity::class.java)
        // The profile fills in after the screen opens, so the wait is on the user name and the
        // other fields are read without waiting.
        waitUntil(LONG) { account.findViewById<TextView>(R.id.tv_user_name).text.toString() == "driver1" }
        assertEquals("Test Driver", account.findViewById<TextView>(R.id.et_first_name).text.toString())
        assertEquals("driver1@example.com", account.findViewById<TextView>(R.id.et_email).text.toString())

        tap(R.id.relative_layout_contact_us)
        val contact = follow(dash, ContactUsActivity::class.java)
        assertEquals(app.getString(R.string.call_center), contact.findViewById<TextView>(R.id.tv_title).text.toString())

        // Password and settings are checked only by the intent their tap starts, without launching
        // either screen.
        tap(R.id.relative_layout_password)
        assertEquals(ChangePasswordActivity::class.java.name, shadowOf(dash).nextStartedActivity.component?.className)
        tap(R.id.relative_layout_setting)
        assertEquals(SettingActivity::class.java.name, shadowOf(dash).nextStartedActivity.component?.className)

        tap(R.id.relative_layout_logout)
        // The login flag is read straight after the tap, while finishing the dashboard is waited
        // for.
        assertFalse(preferences.getBooleanDefaultFalse("delivery_login_success"))
        waitUntil(LONG) { dash.isFinishing }
        assertEquals(SplashActivity::class.java.name, shadowOf(dash).nextStartedActivity.component?.className)
        assertNull(server.shop.tokens.valid(preferences.getString("user_token", "")))
        assertFalse("device-1" in server.shop.fcmDevices)
    }
}
