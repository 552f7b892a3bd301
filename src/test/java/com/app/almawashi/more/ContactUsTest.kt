/*
 * Tests the contact-us screen reached from the More menu. One test checks that call opens the
 * dialer on the app's number and that email opens a chooser whose target carries the app's
 * address. complaintForm signs in customer 1, puts an email and number in preferences, opens the
 * complaint form and waits until both spinners have adapters. The type extension fills title and
 * message. The tests send a valid complaint about an order and check what the stub server stored.
 * They also check that a bad email and a short number block the send with field errors.
 */
package com.app.almawashi.more

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import com.app.almawashi.R
import com.app.almawashi.ui.individual.more.contactus.ContactUsActivity
import com.app.almawashi.ui.individual.more.contactus.sendacomplain.SendAComplainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ContactUsTest : MoreTest() {

    private fun complaintForm(): SendAComplainActivity {
        signInCustomer(1)
        preferences.putString("user_email_id", "customer@example.com")
        preferences.putString("contact_number", "971500000001")
        val contact = fromMore(R.id.relative_layout_contact_us, ContactUsActivity::class.java)
        contact.findViewById<View>(R.id.btn_send_a_complain).performClick()
        val form = follow(contact, SendAComplainActivity::class.java)
        // Both spinner lists arrive asynchronously; selecting before the adapters exist would
        // select nothing.
        waitUntil { form.findViewById<Spinner>(R.id.spinner_order).adapter != null && form.findViewById<Spinner>(R.id.spinner_type_of_complain).adapter != null }
        return form
    }

    private fun SendAComplainActivity.type(title: String, message: String) {
        findViewById<EditText>(R.id.et_title).setText(title)
        findViewById<EditText>(R.id.et_message).setText(message)
    }

    @Test
    fun callAndEmailOpenTheDialerAndAnEmailApp() {
        signInCustomer(1)
        val contact = fromMore(R.id.relative_layout_contact_us, ContactUsActivity::class.java)
        contact.findViewById<View>(R.id.linear_layout_call).performClick()
        val dial = shadowOf(contact).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:" + app.getString(R.string.mobile_number), dial.dataString)
        contact.findViewById<View>(R.id.linear_layout_email).performClick()
        // The email click starts a chooser, so the email intent itself sits in EXTRA_INTENT.
        val email = shadowOf(contact).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(app.getString(R.string.email_id), email.getStringArrayExtra(Intent.EXTRA_EMAIL)!![0])
    }

    @Test
    fun aCustomerSendsAComplaintAboutAnOrder() {
        val form = complaintForm()
        // Type position 2 becomes complaint type id 3 on the server.
        form.findViewById<Spinner>(R.id.spinner_type_of_complain).setSelection(2) // "Order problem"
        // The order picker shows only for this complaint type, so it is waited for before
        // selecting.
        waitUntil { form.findViewById<View>(R.id.order).visibility == View.VISIBLE }
        // Position 2 is order IND-5005, stored as order id 5005.
        form.findViewById<Spinner>(R.id.spinner_order).setSelection(2) // IND-5005
        form.type("Missing item", "One chicken was missing.")
        // The send button is enabled only once the form is filled, so the test waits for it before
        // clicking.
        waitUntil { form.findViewById<View>(R.id.btn_send_now).isEnabled }
        form.findViewById<View>(R.id.btn_send_now).performClick()
        waitUntil { form.isFinishing }
        val complaint = server.shop.complaints.single()
        assertEquals(listOf(1, 3, 5005), listOf(complaint.customerId, complaint.typeId, complaint.orderId))
        assertEquals("Missing item", complaint.title)
    }

    @Test
    fun theComplaintFormChecksEmailAndNumber() {
        val form = complaintForm()
        // Position 0 is a type that needs no order.
        form.findViewById<Spinner>(R.id.spinner_type_of_complain).setSelection(0)
        form.type("Late", "Two hours late.")
        form.findViewById<EditText>(R.id.et_email).setText("not-an-email")
        // "97150" is far too short to pass as a mobile number.
        form.findViewById<EditText>(R.id.et_number).setText("97150")
        waitUntil { form.findViewById<View>(R.id.btn_send_now).isEnabled }
        form.findViewById<View>(R.id.btn_send_now).performClick()
        assertEquals(app.getString(R.string.error_message_email), form.findViewById<EditText>(R.id.et_email).error)
        assertEquals(app.getString(R.string.error_message_mobile), form.findViewById<EditText>(R.id.et_number).error)
        // Both errors block the send, so no complaint request reaches the server.
        assertTrue(server.requests.none { it.path.endsWith("AddCustomerComplain") })
    }
}
