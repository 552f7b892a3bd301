/*
 * Tests one order's screens: details opened from the ready list, marking an individual or
 * corporate order done, returning a whole line or part of one, and uploading the two ID photos.
 * The details screen fills its status, customer and item tabs after it opens, so each test waits
 * on a visible value before it reads or taps. Marking an order done finishes the details screen
 * and starts the photo screen for that order. Each outcome is checked on the stub server's order
 * and lines as well as on the screens.
 */
package com.app.almawashi.delivery

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.almawashi.R
import com.app.almawashi.ui.delivery.cancel.ReturnItemActivity
import com.app.almawashi.ui.delivery.creturn.CorporateReturnItemActivity
import com.app.almawashi.ui.delivery.dashboard.DeliveryDashboardActivity
import com.app.almawashi.ui.delivery.dashboard.order.ReadyOrdersFragment
import com.app.almawashi.ui.delivery.emiratesphoto.EmiratesPhotoActivity
import com.app.almawashi.ui.delivery.emiratesphoto.fragments.EmiratesBackPhotoFragment
import com.app.almawashi.ui.delivery.emiratesphoto.fragments.EmiratesFrontPhotoFragment
import com.app.almawashi.ui.delivery.orderdetails.OrderDetailsActivity
import com.app.almawashi.ui.delivery.orderdetails.fragments.CustomerInfoFragment
import com.app.almawashi.ui.delivery.orderdetails.fragments.ItemsOrderedFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** One order: its details, delivering it, returning items, the Emirates ID photos. */
class DriverOrderTest : DriverTest() {

    /**
     * Two overloads read a text view's text, one from a fragment's view and one from an activity,
     * so tabs and screens are read the same way.
     */
    private fun text(f: Fragment, id: Int) = f.requireView().findViewById<TextView>(id).text.toString()
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** The rows of the ordered items tab of [details]. */
    private fun itemRows(details: OrderDetailsActivity): List<View> {
        // The tab's items load after it appears, so the rows are read again inside the wait until
        // at least one exists, and the last non-empty read is returned.
        val items = fragment(details, ItemsOrderedFragment::class.java)
        val rv = items.requireView().findViewById<RecyclerView>(R.id.rvItemsOrdered)
        var rows = emptyList<View>()
        waitUntil(LONG) { rows = rows(rv); rows.isNotEmpty() }
        return rows
    }

    @Test
    fun orderDetailsFromTheReadyList() {
        val dash = dashboard()
        val ready = fragment(dash, ReadyOrdersFragment::class.java)
        listShows(ready, "IND-5001", "IND-5002")
        // Opens the first row, IND-5001, by its card, as a driver would.
        rows(ready.requireView().findViewById(R.id.rvOrderList))[0].findViewById<View>(R.id.cardview).performClick()
        val details = follow(dash, OrderDetailsActivity::class.java)
        // The status text is the sign that the order has loaded; the payment method and the tabs
        // are read after it.
        waitUntil(LONG) { text(details, R.id.tvStatus) == app.getString(R.string.ready_for_delivery) }
        assertEquals("CASH", text(details, R.id.tvPaymentMethod))
        val customer = fragment(details, CustomerInfoFragment::class.java)
        assertEquals("Test Customer", text(customer, R.id.tvCustomer))
        assertEquals("+971500000001", text(customer, R.id.tvPhone))
        assertEquals("Al Barsha", text(customer, R.id.tvArea))
        // Rows follow adapter order; the total below works out as 2 × 53 + 18 = 124, plus 10 gives
        // 134, plus 5 % gives 140.70.
        assertEquals(listOf("Lamb leg", "Whole chicken"), itemRows(details).map { it.findViewById<TextView>(R.id.tvOrderedItemName).text.toString() })
        // 2 x 53 + 18, delivery 10, VAT 5 %.
        assertEquals("140.70", text(fragment(details, ItemsOrderedFragment::class.java), R.id.tvOrderTotalAmount))
    }

    @Test
    fun markDeliveredAndCorporateWaitingForPayment() {
        signInEmployee(1, delivery = true)
        val individual = details(5001)
        // The button appears only once the order has loaded, so the test waits for it before
        // tapping.
        waitUntil(LONG) { individual.findViewById<View>(R.id.relMarkDelivered).visibility == View.VISIBLE }
        individual.findViewById<View>(R.id.relMarkDelivered).performClick()
        waitUntil(LONG) { individual.isFinishing }
        assertEquals("DELIVERED", server.shop.order(5001)!!.status)
        // The photo intent carries the order id, so the photo screen knows which order its
        // pictures belong to.
        var photo = shadowOf(individual).nextStartedActivity
        assertEquals(EmiratesPhotoActivity::class.java.name, photo.component?.className)
        assertEquals(5001, photo.getIntExtra("order_id", 0))

        // A corporate order opened with the corporate flag offers the waiting-for-payment button
        // instead, and its photo intent is marked corporate.
        val corporate = details(6001, corporate = true)
        waitUntil(LONG) { corporate.findViewById<View>(R.id.relWaitingPayment).visibility == View.VISIBLE }
        corporate.findViewById<View>(R.id.relWaitingPayment).performClick()
        waitUntil(LONG) { corporate.isFinishing }
        assertEquals("PENDINGPAYMENT", server.shop.order(6001)!!.status)
        photo = shadowOf(corporate).nextStartedActivity
        assertEquals(EmiratesPhotoActivity::class.java.name, photo.component?.className)
        assertTrue(photo.getBooleanExtra("is_corporate", false))
    }

    @Test
    fun returnAnItem() {
        signInEmployee(1, delivery = true)
        val details = details(5001)
        // The first row is Lamb leg; its return link opens the return form for that line.
        itemRows(details)[0].findViewById<View>(R.id.tvReturnItem).performClick()
        val form = follow(details, ReturnItemActivity::class.java)
        assertEquals("Lamb leg", text(form, R.id.tvItemName))
        form.findViewById<EditText>(R.id.etReason).setText("Customer refused the cut")
        form.findViewById<View>(R.id.btnReturnItem).performClick()
        waitUntil(LONG) { form.isFinishing }
        // The whole line is marked returned on the server, with the typed reason stored on it.
        val line = server.shop.order(5001)!!.lines[0]
        assertEquals("RETURNED", line.status)
        assertEquals("Customer refused the cut", line.returnReason)

        // Corporate: part of a line, by the quantity picked (10 kg ordered: 1 to 10 kg in half kilos).
        val corporate = details(6001, corporate = true)
        itemRows(corporate)[0].findViewById<View>(R.id.tvReturnItem).performClick()
        val cform = follow(corporate, CorporateReturnItemActivity::class.java)
        val kg = cform.findViewById<Spinner>(R.id.spn_per_kg)
        // Half-kilo steps from 1 to 10 kg give (10 − 1) / 0.5 + 1 = 19 entries.
        assertEquals(19, kg.adapter.count)
        // Index 2 counts 1, 1.5, 2, so 2.0 kg is picked.
        kg.setSelection(2)
        // The picked entry reaches the form's request only once the spinner is measured and laid
        // out, so it is given a size here before the wait.
        kg.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        kg.layout(0, 0, 600, 100)
        waitUntil(LONG) { cform.returnItemRequest.qtyToReturn == 2.0 }
        cform.findViewById<EditText>(R.id.etReason).setText("Two kilos were not fresh")
        cform.findViewById<View>(R.id.btnReturnItem).performClick()
        waitUntil(LONG) { cform.isFinishing }
        val cline = server.shop.order(6001)!!.lines[0]
        assertEquals(2.0, cline.returnedQty, 0.0)
        // Only part of the line went back, so it keeps its READY status while recording 2.0 kg
        // returned.
        assertEquals("READY", cline.status)
    }

    @Test
    fun uploadTheEmiratesIdPhotos() {
        signInEmployee(1, delivery = true)
        // The photo screen is for an order already delivered, so the server's order is set so
        // first.
        server.shop.order(5001)!!.status = "DELIVERED"
        val activity = started(EmiratesPhotoActivity::class.java) { EmiratesPhotoActivity.start(it, 5001, false) }
        // The camera permission is granted before the taps, so each tap sends a capture request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The camera is a device: it answers the app's capture request with a picture.
        for (side in listOf(EmiratesFrontPhotoFragment::class.java, EmiratesBackPhotoFragment::class.java)) {
            fragment(activity, side).requireView().findViewById<View>(R.id.btnTakePhoto).performClick()
            val capture = shadowOf(activity).nextStartedActivityForResult
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
            val picture = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888)
            // The camera's answer is a small bitmap under the data extra, the form that
            // ACTION_IMAGE_CAPTURE uses when no output file is given.
            shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, Intent().putExtra("data", picture))
        }
        // With both sides taken, submit is enabled.
        assertTrue(activity.findViewById<View>(R.id.btnSubmit).isEnabled)
        activity.findViewById<View>(R.id.btnSubmit).performClick()
        waitUntil(LONG) { activity.isFinishing }
        val order = server.shop.order(5001)!!
        assertTrue(order.hasPhoto)
        // The server keeps the sides in upload order, front then back, matching the loop.
        assertEquals(listOf("front", "back"), order.idPhotos.map { it.side })
        assertEquals("Emirates ID photos saved for order IND-5001", ShadowToast.getTextOfLatestToast())
        // After saving, the screen shows a toast naming the order and sends the driver back to the
        // dashboard.
        assertEquals(DeliveryDashboardActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
