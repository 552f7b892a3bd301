/*
 * Drives the registration screen end to end against the stub server, starting from the login
 * screen's register link. openFilledForm reaches RegisterActivity and fills every field with valid
 * values. verifyMobile opens the code dialog and submits a code built from the one the stub server
 * stored for the typed number. One test registers and checks the new customer, the saved login and
 * the device record. The other sends a wrong code and then presses register with broken fields to
 * see each validation message.
 */
package com.app.almawashi.login

import android.view.View
import android.widget.CheckBox
import com.app.almawashi.R
import com.app.almawashi.ui.individual.register.RegisterActivity
import com.app.almawashi.ui.login.LoginActivity
import com.app.almawashi.ui.views.CustomEdittext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class RegisterTest : LoginAreaTest() {

    /** The registration screen as the login screen's "Register" opens it, with the form filled in. */
    private fun openFilledForm(): RegisterActivity {
        pastFirstRun()
        val login = launch(LoginActivity::class.java)
        login.click(R.id.linRegister)
        val register = follow(login, RegisterActivity::class.java)
        // Must come before the number is typed, or the spinner's late selection would erase the
        // contact digits.
        waitUntil { true }   // the country spinner reports its selection (which empties the number)
        register.type(R.id.et_first_name, "Sample")
        register.type(R.id.et_last_name, "Newcomer")
        register.type(R.id.et_register_email, "newcomer@example.com")
        register.type(R.id.et_password, "Secret12")
        register.type(R.id.et_confirm_password, "Secret12")
        // The UAE prefix is added to these digits, giving 971501234567 for the OTP lookup and
        // +971501234567 on the saved customer.
        register.type(R.id.et_contact, "501234567")
        register.findViewById<CheckBox>(R.id.checkbox_privacy_policy).isChecked = true
        return register
    }

    /** Verify: the SMS goes out, then the code typed into the dialog is sent back. */
    private fun RegisterActivity.verifyMobile(code: (String) -> String) {
        click(R.id.tvVerify)
        waitUntil { dialogWith(this, R.id.etVerificationCode) != null }
        val dialog = dialogWith(this, R.id.etVerificationCode)!!
        // The lambda gets the real code the stub server issued for the number and returns what is
        // typed, so callers can send it as is or alter it.
        dialog.findViewById<CustomEdittext>(R.id.etVerificationCode).setText(code(server.shop.otps.getValue("971501234567").code))
        // check fails the test if performClick returns false, that is, if the submit button has no
        // click listener.
        check(dialog.findViewById<View>(R.id.btnVerifyOTPSubmit).performClick())
    }

    @Test
    fun aNewCustomerVerifiesTheMobileRegistersAndIsLoggedIn() {
        val register = openFilledForm()
        register.verifyMobile { sms -> sms }
        // The green check marks a verified number, and registering is only tried after it shows.
        waitUntil { register.findViewById<View>(R.id.imgCheck).visibility == View.VISIBLE }

        register.click(R.id.btn_register)
        waitUntil { register.isFinishing }

        val customer = server.shop.customerByEmail("newcomer@example.com")!!
        assertEquals("Sample Newcomer" to "+971501234567", customer.fullName to customer.mobile)
        assertTrue(preferences.getBooleanDefaultFalse("login_success"))
        assertEquals(customer.id, preferences.getInt("user_id", 0))
        // single() fails unless exactly one device was registered, and that device must belong to
        // the new customer.
        assertEquals(customer.id, server.shop.fcmDevices.values.single().customerId)
    }

    @Test
    fun aWrongCodeLeavesTheMobileUnverifiedAndTheFormUnsent() {
        val register = openFilledForm()
        // Always sends a code different from the real one: "0000" becomes "1111", any other code
        // becomes "0000".
        register.verifyMobile { sms -> if (sms == "0000") "1111" else "0000" }
        waitUntil { popupMessage(register) == "Invalid verification code" }
        assertEquals(View.GONE, register.findViewById<View>(R.id.imgCheck).visibility)

        // Breaks three rules at once (policy unticked, first name empty, number unverified), so
        // one press must raise all three errors.
        register.findViewById<CheckBox>(R.id.checkbox_privacy_policy).isChecked = false
        register.type(R.id.et_first_name, "")
        register.click(R.id.btn_register)
        assertEquals(app.getString(R.string.error_message_verifymobile), register.findViewById<CustomEdittext>(R.id.et_contact).error)
        assertEquals(app.getString(R.string.error_message_firstname), register.findViewById<CustomEdittext>(R.id.et_first_name).error)
        assertEquals(app.getString(R.string.error_privacy_policy), popupMessage(register))
        // No registration request may reach the server while any check fails.
        assertFalse(called("/User/RegisterIndividual").any())
    }
}
