/*
 * Checks the refusals behind the driver's jobs: a 403 message shown as sent, the return form's
 * reason length and an already-returned line, and an order already delivered. Each case changes
 * the stub server's data after the screen opens, so the screen still offers the action and the
 * server's answer is what shows in the popup. The screen then stays open and starts nothing.
 */
package com.app.almawashi.delivery

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.app.almawashi.R
import com.app.almawashi.data.model.delivery.ReturnItem
import com.app.almawashi.ui.delivery.cancel.ReturnItemActivity
import com.app.almawashi.ui.delivery.dashboard.order.ReadyOrdersFragment
import com.app.almawashi.ui.delivery.emiratesphoto.EmiratesPhotoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The rules and error answers the driver's jobs rest on. */
class DriverRulesTest : DriverTest() {

    @Test
    fun anHttpErrorShowsTheServersMessage() {
        // A logistics account signed in as a driver: the server refuses its lists with a 403.
        fragment(dashboard(driverId = 3), ReadyOrdersFragment::class.java)
        // The popup shows the server's error text as sent.
        assertEquals("logistics1 is not a delivery man", popupMessage())
    }

    @Test
    fun returnItemNeedsAReasonOfTenCharactersAndAnItemNotReturnedYet() {
        signInEmployee(1, delivery = true)
        // Line index 1 is Whole chicken; the form is built straight from a ReturnItem, without the
        // details screen.
        val line = server.shop.order(5001)!!.lines[1]
        val form = started(ReturnItemActivity::class.java) {
            ReturnItemActivity.start(it, ReturnItem(qty = 1, itemName = "Whole chicken", itemId = line.id))
        }
        val reason = form.findViewById<EditText>(R.id.etReason)
        val button = form.findViewById<View>(R.id.btnReturnItem)
        // Too late has 8 characters and leaves the button off, while Arrived too late has 16 and
        // turns it on.
        reason.setText("Too late")
        assertFalse(button.isEnabled)
        reason.setText("Arrived too late")
        assertTrue(button.isEnabled)
        // Returned meanwhile (another device): the server refuses, the form stays.
        line.status = "RETURNED"
        button.performClick()
        assertEquals("This item is already returned", popupMessage())
        assertFalse(form.isFinishing)
    }

    @Test
    fun anOrderAlreadyDelivered() {
        signInEmployee(1, delivery = true)
        val order = server.shop.order(5001)!!
        val details = details(5001)
        waitUntil(LONG) { details.findViewById<View>(R.id.relMarkDelivered).visibility == View.VISIBLE }
        // Delivered with its photo meanwhile: marking it again is refused.
        order.status = "DELIVERED"
        order.hasPhoto = true
        details.findViewById<View>(R.id.relMarkDelivered).performClick()
        assertEquals("Order IND-5001 is already delivered", popupMessage())
        assertFalse(details.isFinishing)
        // A refused request starts no photo screen.
        assertNull(shadowOf(details).nextStartedActivity)

        // With its photo the screen offers nothing more; without it, the button scans the ID.
        val done = details(5003)
        waitUntil(LONG) { done.findViewById<TextView>(R.id.tvStatus).text.toString() == "DELIVERED" }
        assertEquals(View.GONE, done.findViewById<View>(R.id.relMarkDelivered).visibility)
        // Order 5001 stays delivered but loses its photo, so the button now reads as an ID scan
        // and opens the photo screen without changing the status.
        order.hasPhoto = false
        val scan = details(5001)
        waitUntil(LONG) { scan.findViewById<View>(R.id.relMarkDelivered).visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.scan_emiratesId), scan.findViewById<TextView>(R.id.btnDirection).text.toString())
        scan.findViewById<View>(R.id.relMarkDelivered).performClick()
        waitUntil(LONG) { scan.isFinishing }
        assertEquals(EmiratesPhotoActivity::class.java.name, shadowOf(scan).nextStartedActivity.component?.className)
        assertEquals("DELIVERED", order.status)
    }
}
