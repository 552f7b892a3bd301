/*
 * Tests the account information screen, opened from the More menu for customer 1. accountScreen
 * waits until the stored number 500000001 is loaded into the contact field. verifyNewNumber
 * changes the country and waits for the field to be emptied, types the new digits, taps verify and
 * returns the code dialog. The tests save a verified Kuwaiti number and check the customer, the
 * cleared cart, the country preference and the return to the dashboard. They also check that an
 * unverified number is refused and that a South African number is sent with its prefix.
 */
package com.app.almawashi.more

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.app.almawashi.R
import com.app.almawashi.stubserver.CartLine
import com.app.almawashi.ui.individual.dashboard.DashboardActivity
import com.app.almawashi.ui.individual.more.accountinformation.AccountInformationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class AccountInfoTest : MoreTest() {

    private fun accountScreen(): AccountInformationActivity {
        signInCustomer(1)
        val screen = fromMore(R.id.relative_layout_my_account, AccountInformationActivity::class.java)
        // The loaded number is the sign that the profile has arrived; editing before then would be
        // overwritten.
        waitUntil { screen.findViewById<EditText>(R.id.et_account_contact).text.toString() == "500000001" }
        return screen
    }

    /** Picks the country at spinner [position], types [digits] and taps verify: the code dialog that opens. */
    private fun verifyNewNumber(screen: AccountInformationActivity, position: Int, digits: String): Dialog {
        screen.findViewById<Spinner>(R.id.spn_country).setSelection(position)
        val number = screen.findViewById<EditText>(R.id.et_account_contact)
        // Changing the country empties the number, so the digits are typed only after that, or
        // they would be erased.
        waitUntil { number.text.isEmpty() }
        number.setText(digits)
        screen.findViewById<View>(R.id.tvAccountVerify).performClick()
        waitUntil { ShadowDialog.getShownDialogs().any { it.findViewById<View>(R.id.etVerificationCode) != null } }
        // Takes the last matching dialog, since earlier dialogs may still be counted as shown.
        return ShadowDialog.getShownDialogs().last { it.findViewById<View>(R.id.etVerificationCode) != null }
    }

    @Test
    fun aCustomerMovesToKuwaitWithAVerifiedNumberAndTheCartIsCleared() {
        // Seeds a cart in both places, so the country change has something to clear.
        preferences.putInt("user_cart_quantity", 2)
        server.shop.cartOf(1) += CartLine(id = 1, customerId = 1, itemId = 101, quantity = 2)
        val screen = accountScreen()
        screen.findViewById<EditText>(R.id.et_first_name).setText("Moved")
        // Spinner position 1 is the country that turns the digits into +96550000009 with country
        // id 2.
        val otp = verifyNewNumber(screen, 1, "50000009")
        otp.findViewById<EditText>(R.id.etVerificationCode).setText(server.shop.settings.otpCode)
        otp.findViewById<View>(R.id.btnVerifyOTPSubmit).performClick()
        waitUntil { screen.findViewById<View>(R.id.imgCheck).visibility == View.VISIBLE }

        screen.findViewById<View>(R.id.btn_save_changes).performClick()
        // Saving first asks for confirmation, and nothing is saved until the positive button is
        // tapped.
        shownDialog<AlertDialog>()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { screen.isFinishing }
        val customer = server.shop.customers.first { it.id == 1 }
        // The mobile is stored with the plus sign and the 965 prefix in front of the typed digits.
        assertEquals(listOf("Moved", "+96550000009", "2"), listOf(customer.firstName, customer.mobile, "${customer.countryId}"))
        assertEquals(0, preferences.getInt("user_cart_quantity", -1))
        assertTrue(server.shop.cartOf(1).isEmpty())
        assertEquals(2, preferences.getInt("country_id", 0))
        assertEquals(DashboardActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
    }

    @Test
    fun aNewNumberMustBeVerifiedBeforeSaving() {
        val screen = accountScreen()
        // Differs from the loaded 500000001 and is never verified.
        screen.findViewById<EditText>(R.id.et_account_contact).setText("500000077")
        screen.findViewById<View>(R.id.btn_save_changes).performClick()
        assertEquals(app.getString(R.string.error_message_verifymobile), screen.findViewById<EditText>(R.id.et_account_contact).error)
        assertTrue(server.requests.none { it.path.endsWith("UpdateAccountInfo") })
    }

    @Test
    fun aNewSouthAfricanNumberIsSentForVerification() {
        val otp = verifyNewNumber(accountScreen(), 2, "60000009")
        // The dialog shows the prefix 27 and the digits with no plus sign: "27" plus "60000009".
        assertEquals("2760000009", otp.findViewById<TextView>(R.id.tvNumber).text.toString())
    }
}
