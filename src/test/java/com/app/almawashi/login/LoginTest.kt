/*
 * Logs in through the login screen as a customer, a driver and logistics staff, and also covers
 * password resets and refused input. Each mode is picked by tapping its link, which changes the
 * form, and a successful login finishes the screen. The tests then check the saved preferences,
 * the session the stub server issued and the registered push device. Refusals are read from the
 * screen's popup, and checks done on the device are confirmed by an unchanged count of login
 * calls.
 */
package com.app.almawashi.login

import com.app.almawashi.R
import com.app.almawashi.stubserver.UserKind
import com.app.almawashi.ui.delivery.dashboard.DeliveryDashboardActivity
import com.app.almawashi.ui.individual.forgotpassword.ForgotPasswordActivity
import com.app.almawashi.ui.login.LoginActivity
import com.app.almawashi.ui.logistics.LogisticsDashboardActivity
import com.app.almawashi.ui.views.CustomEdittext
import com.app.almawashi.utils.LoginStatusChangedHelper
import com.app.almawashi.utils.RefreshDashboardHelper
import com.onesignal.OneSignal
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class LoginTest : LoginAreaTest() {

    /**
     * Collects the names of the two EventBus events in the order they arrive, so the test can
     * check both that they are sent and their order.
     */
    class Events {
        val got = mutableListOf<String>()
        @Subscribe fun on(e: LoginStatusChangedHelper) { got += "LoginStatusChanged" }
        @Subscribe fun on(e: RefreshDashboardHelper) { got += "RefreshDashboard" }
    }

    /**
     * Fills both fields and taps login; the password defaults to the stub accounts' shared one.
     */
    private fun LoginActivity.logIn(user: String, password: String = "Passw0rd") {
        type(R.id.et_email, user)
        type(R.id.et_password, password)
        click(R.id.btn_login)
    }

    @Test
    fun aCustomerLogsInWithEmailAndPassword() {
        pastFirstRun()
        // Registered before login so that no event posted during it is missed.
        val events = Events().also { EventBus.getDefault().register(it) }
        // The push subscription as OneSignal holds it once its servers have answered.
        val model = OneSignal.User.pushSubscription.let { it.javaClass.getMethod("getModel").invoke(it) } // SDK-internal
        model.javaClass.getMethod("setId", String::class.java).invoke(model, "os-sub-1")
        model.javaClass.getMethod("setAddress", String::class.java).invoke(model, "os-token-1")
        val login = launch(LoginActivity::class.java)
        login.logIn("customer@example.com")
        waitUntil { login.isFinishing }
        // Unregistered, because EventBus.getDefault() is one instance for the whole process.
        EventBus.getDefault().unregister(events)

        assertTrue(preferences.getBooleanDefaultFalse("login_success"))
        assertEquals(1, preferences.getInt("user_id", 0))
        // Fails if the stored token is not a valid session on the server.
        val session = server.shop.tokens.valid(preferences.getString("user_token", ""))!!
        assertEquals(UserKind.CUSTOMER to 1, session.kind to session.userId)
        assertEquals(session.refreshToken, preferences.getString("user_refresh_token", ""))
        // Exactly one device is registered, tied to customer 1 and holding the subscription id and
        // token set above.
        val device = server.shop.fcmDevices.values.single()
        assertEquals(listOf(1, "os-sub-1", "os-token-1"), listOf(device.customerId, device.subscriberId, device.fcmToken))
        // The login-status event comes before the dashboard refresh.
        assertEquals(listOf("LoginStatusChanged", "RefreshDashboard"), events.got)
    }

    @Test
    fun aDriverLogsInToTheDeliveryDashboardAndOtherStaffAreRefusedThere() {
        pastFirstRun()
        val login = launch(LoginActivity::class.java)
        // The delivery link switches the form to user-name login, which the label shows.
        login.click(R.id.tv_delivery_login)
        assertEquals(app.getString(R.string.user_name), login.findViewById<android.widget.TextView>(R.id.tv_email).text.toString())

        // Logistics staff are refused in delivery mode and the delivery flag stays unset.
        login.logIn("logistics1")
        waitUntil { popupMessage(login) != null }
        assertEquals(app.getString(R.string.invalid_username_password), popupMessage(login))
        assertFalse(preferences.getBooleanDefaultFalse("delivery_login_success"))

        login.logIn("driver1")
        waitUntil { login.isFinishing }
        follow(login, DeliveryDashboardActivity::class.java)
        assertTrue(preferences.getBooleanDefaultFalse("delivery_login_success"))
        assertEquals(1, preferences.getInt("user_id", 0))
        assertEquals(UserKind.EMPLOYEE, server.shop.tokens.valid(preferences.getString("user_token", ""))!!.kind)
        // The device registered at login belongs to employee 1, the driver.
        assertEquals(1, server.shop.fcmDevices.values.single().employeeId)
    }

    @Test
    fun logisticsStaffLogInToTheLogisticsDashboard() {
        pastFirstRun()
        val login = launch(LoginActivity::class.java)
        // In logistics mode the same account is accepted and opens the logistics dashboard,
        // setting only the logistics flag.
        login.click(R.id.tv_logistics_login)
        login.logIn("logistics1")
        waitUntil { login.isFinishing }
        follow(login, LogisticsDashboardActivity::class.java)
        assertTrue(preferences.getBooleanDefaultFalse("logistics_login_success"))
        assertFalse(preferences.getBooleanDefaultFalse("login_success"))
        assertEquals(3, preferences.getInt("user_id", 0))
    }

    @Test
    fun aResetLinkIsSentToCustomersByEmailAndToStaffByUserName() {
        pastFirstRun()
        var login = launch(LoginActivity::class.java)
        // The link is found by its text because the layout gives it no id.
        login.clickText(R.string.login_forgot_password)
        var forgot = follow(login, ForgotPasswordActivity::class.java)
        forgot.type(R.id.etFpEmail, "customer@example.com")
        forgot.click(R.id.btnFpSubmit)
        waitUntil { forgot.isFinishing }
        assertEquals("A link to reset your password was sent to customer@example.com", ShadowToast.getTextOfLatestToast())

        // After the reset the screen returns to login, where delivery mode is picked again.
        login = follow(forgot, LoginActivity::class.java)
        login.click(R.id.tv_delivery_login)
        login.clickText(R.string.login_forgot_password)
        forgot = follow(login, ForgotPasswordActivity::class.java)
        assertEquals(app.getString(R.string.user_name), forgot.findViewById<android.widget.TextView>(R.id.tvFpEmail).text.toString())
        forgot.type(R.id.etFpEmail, "driver1")
        forgot.click(R.id.btnFpSubmit)
        waitUntil { forgot.isFinishing }

        // The driver's reset goes to the account's e-mail even though a user name was typed, and
        // resets are kept in the order they were sent.
        assertEquals(listOf(UserKind.CUSTOMER to "customer@example.com", UserKind.EMPLOYEE to "driver1@example.com"),
            server.shop.passwordResets.map { it.kind to it.email })
    }

    @Test
    fun aWrongPasswordOrAnInvalidFieldIsRefused() {
        pastFirstRun()
        val login = launch(LoginActivity::class.java)
        // A wrong password gets the server's refusal in a popup, and no login is saved.
        login.logIn("customer@example.com", "wrong")
        waitUntil { popupMessage(login) != null }
        assertEquals("Invalid e-mail or password", popupMessage(login))
        assertFalse(preferences.getBooleanDefaultFalse("login_success"))

        // Checked on the device: an empty field keeps the button off, a customer needs an e-mail.
        val sent = called("/User/LoginUser").size
        login.type(R.id.et_password, "")
        assertEquals(app.getString(R.string.error_message_common_fields), login.findViewById<CustomEdittext>(R.id.et_password).error)
        assertFalse(login.findViewById<android.view.View>(R.id.btn_login).isEnabled)
        // A customer's user name without @ fails the e-mail check before any call.
        login.logIn("customer")
        assertEquals(app.getString(R.string.error_message_email), login.findViewById<CustomEdittext>(R.id.et_email).error)
        assertEquals(sent, called("/User/LoginUser").size)
    }
}
