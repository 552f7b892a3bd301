/*
 * Checks the change-password screen for a customer and for a driver. fill() types the three fields
 * and presses save. Each test then waits for the app's popup message and checks the password held
 * by the stub server. A mismatch between new and confirm is caught before any request is sent,
 * while a wrong old password is refused by the server and leaves the stored password unchanged.
 */
package com.app.almawashi.more

import android.widget.EditText
import com.app.almawashi.R
import com.app.almawashi.ui.individual.more.changepassword.ChangePasswordActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class PasswordTest : MoreTest() {

    /**
     * Every call presses save, so each fill() is one attempt.
     */
    private fun ChangePasswordActivity.fill(old: String, new: String, confirm: String) {
        findViewById<EditText>(R.id.et_old_password).setText(old)
        findViewById<EditText>(R.id.et_new_password).setText(new)
        findViewById<EditText>(R.id.et_confirm_password).setText(confirm)
        findViewById<android.view.View>(R.id.btn_save_changes).performClick()
    }

    @Test
    fun aCustomerChangesThePassword() {
        signInCustomer(1)
        val customer = server.shop.customers.first { it.id == 1 }
        val screen = fromMore(R.id.relative_layout_password, ChangePasswordActivity::class.java)
        screen.fill("Passw0rd", "New12345", "New12345") // the seeded password
        waitUntil { "Your password has been changed" in popupMessages() }
        assertEquals("New12345", customer.password)
    }

    @Test
    fun wrongOldPasswordAndMismatchedPasswordsAreRefused() {
        signInCustomer(1)
        server.shop.customers.first { it.id == 1 }.password = "Old12345"
        val screen = fromMore(R.id.relative_layout_password, ChangePasswordActivity::class.java)
        screen.fill("Old12345", "New12345", "New54321")
        // Checked with no wait, since this error comes from the screen's own check rather than
        // from the server.
        assertEquals(app.getString(R.string.error_message_password_1), screen.findViewById<EditText>(R.id.et_confirm_password).error)
        assertTrue(server.requests.none { it.path.endsWith("ChangePassword") })

        screen.fill("Wrong123", "New12345", "New12345")
        waitUntil { "The old password is not correct" in popupMessages() }
        assertEquals("Old12345", server.shop.customers.first { it.id == 1 }.password)
    }

    @Test
    fun aDriverChangesThePasswordOnTheSameScreen() {
        signInEmployee(1, delivery = true)
        // The driver opens the screen by a direct launch rather than through the More tab; the
        // same activity sends its request to the delivery path.
        val screen = launch(ChangePasswordActivity::class.java)
        screen.fill("Passw0rd", "Drv54321", "Drv54321")
        waitUntil { "Your password has been changed" in popupMessages() }
        assertEquals("Drv54321", server.shop.employees.first { it.id == 1 }.password)
        assertTrue(server.requests.any { it.path == "/Delivery/ChangePassword" })
    }
}
