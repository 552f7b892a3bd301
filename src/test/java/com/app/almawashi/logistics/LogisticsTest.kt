/*
 * Exercises the logistics staff dashboard against the stub server, reaching each tab's fragment by
 * its type through the fragment managers. Lists are read by forcing a tall layout so every row
 * gets a view holder, then taking the order code from the last word of each row's order id text.
 * Searches go through the field's search editor action. Scans are simulated by moving the pager to
 * the scan page and handing a code to its BarcodeView. Each test then checks the order states in
 * the stub shop, together with toasts, popup dialogs and the recorded requests.
 */
package com.app.almawashi.logistics

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import barcodescanner.BarcodeView
import com.app.almawashi.AppTest
import com.app.almawashi.R
import com.app.almawashi.stubserver.ShopOrder
import com.app.almawashi.ui.delivery.orderdetails.OrderDetailsActivity
import com.app.almawashi.ui.logistics.LogisticsDashboardActivity
import com.app.almawashi.ui.logistics.delivered.LDeliveredFragment
import com.app.almawashi.ui.logistics.delivery.ForDeliveryFragment
import com.app.almawashi.ui.logistics.orders.LOrdersFragment
import com.app.almawashi.ui.logistics.orders.OnPreparationOrdersFragment
import com.app.almawashi.ui.logistics.orders.PlacedOrdersFragment
import com.app.almawashi.ui.logistics.scan.LScanFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The logistics staff's dashboard (LogisticsDashboardActivity) against the stub server. */
class LogisticsTest : AppTest() {

    /**
     * Set by dashboard(), which every test calls first; the page helpers below read it.
     */
    private lateinit var activity: LogisticsDashboardActivity

    private fun dashboard() {
        signInEmployee(3, delivery = false)
        activity = launch(LogisticsDashboardActivity::class.java)
    }

    /**
     * single() fails if the page is missing or attached more than once.
     */
    private inline fun <reified T : Fragment> page(): T =
        activity.supportFragmentManager.fragments.filterIsInstance<T>().single()

    /**
     * Returns null when the child is not added, which lets a test assert that a tab is absent.
     */
    private inline fun <reified T : Fragment> Fragment.child(): T? =
        childFragmentManager.fragments.filterIsInstance<T>().singleOrNull()

    /**
     * requireView throws if the fragment has no view yet.
     */
    private fun <T : View> Fragment.view(id: Int): T = requireView().findViewById(id)

    /** The rows of [list] (after a layout pass that shows them all). */
    private fun rows(list: RecyclerView): List<View> {
        // A 1080 by 20000 pixel exact size lets the list bind every row; any row left unlaid would
        // make findViewHolderForAdapterPosition return null and the !! fail.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun codes(list: RecyclerView) =
        rows(list).map { it.findViewById<TextView>(R.id.tvOrderId).text.toString().substringAfterLast(' ') }

    /** Waits for [list] to show exactly [expected]. */
    private fun shows(list: RecyclerView, vararg expected: String) {
        // Waits for both the count and the visibility, then compares the codes in order, so the
        // wrong rows in the right number still fail.
        waitUntil { list.adapter!!.itemCount == expected.size && list.visibility == View.VISIBLE }
        assertEquals(expected.toList(), codes(list))
    }

    private fun search(field: EditText, text: String) {
        field.setText(text)
        // Fires the field's editor action as the keyboard's search key does.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    /**
     * Clears [field] and searches [text] before the full list comes back: [list] shows only
     * [code], then and once every call is answered.
     */
    private fun searchAfterAClearedOne(field: EditText, list: RecyclerView, text: String, code: String) {
        // Clearing the field starts a reload of the full list, and the search is sent before that
        // reply arrives.
        field.setText("")
        search(field, text)
        shows(list, code)
        // settle lets every outstanding call finish; the repeat check catches a late full-list
        // reply overwriting the search result.
        settle()
        assertEquals(listOf(code), codes(list))
    }

    /** Tapping the row at [position] opens the delivery order details of [code]. */
    private fun rowOpens(list: RecyclerView, code: String, position: Int = 0): Intent {
        // nextStartedActivity consumes the intent, so each call sees only the activity its own
        // click started.
        rows(list)[position].findViewById<View>(R.id.cardview).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(OrderDetailsActivity::class.java.name, intent.component?.className)
        assertEquals(server.shop.orderByCode(code)!!.id, intent.extras!!.getInt("order_id"))
        return intent
    }

    private val pager: ViewPager get() = activity.findViewById(R.id.viewPager)
    private val scan: LScanFragment get() = page()

    /** The scan tab hands [code] to the scanner, as the camera would. */
    private fun scanCode(code: String) {
        // Page 2 is where the scan fragment sits, and it is switched to before feeding the code.
        pager.currentItem = 2
        scan.view<BarcodeView>(R.id.barcodeView).scan(code)
    }

    private fun pickDriver(position: Int) {
        // passTime(10) lets the spinner's selection callback run before the caller goes on.
        scan.view<Spinner>(R.id.spn_deliveryMen).setSelection(position, false)
        passTime(10)
    }

    private fun latestPopupMessage(): String? =
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(R.id.tvMessage)?.text?.toString()

    @Test
    fun onPreparationAndPlacedOrdersWithSearchAndPaging() {
        // With a single production line, the orders page also shows the placed-orders tab.
        server.shop.settings.singleProductionLine = true
        // Adds ids 8000 to 8009 with codes IND-800 to IND-809; i % 9 + 1 makes i = 9 wrap back to
        // day 1.
        repeat(10) { i ->
            server.shop.orders += ShopOrder(id = 8000 + i, code = "IND-80$i", status = "ONPREP", customerId = 1,
                addressId = 1, deliveryDate = "2030-01-0${i % 9 + 1}T10:00:00")
        }
        dashboard()
        val orders = page<LOrdersFragment>()
        waitUntil { orders.child<PlacedOrdersFragment>() != null }
        assertEquals(View.VISIBLE, orders.view<View>(R.id.tabLayout).visibility)

        // 11 orders on preparation: a page of 10, the 11th comes as the list reaches its end.
        val onPrep = orders.child<OnPreparationOrdersFragment>()!!
        val list = onPrep.view<RecyclerView>(R.id.rvOnPreparationOrdersList)
        waitUntil { list.adapter!!.itemCount == 10 }
        // Laying out every row reaches the end of the list, which loads the next page and brings
        // the total from 10 to 11.
        rows(list)
        waitUntil { list.adapter!!.itemCount == 11 }
        assertEquals("IND-5006", codes(list)[0])

        // The lower-case query still matches all ten IND-80 orders.
        search(onPrep.view(R.id.etSearch), "ind-80")
        waitUntil { list.adapter!!.itemCount == 10 && codes(list).all { it.startsWith("IND-80") } }
        search(onPrep.view(R.id.etSearch), "IND-5006")
        shows(list, "IND-5006")
        // Repeats the same query after clearing, so a stale full-list reply would show up as extra
        // rows.
        searchAfterAClearedOne(onPrep.view(R.id.etSearch), list, "IND-5006", "IND-5006")

        val placedPage = orders.child<PlacedOrdersFragment>()!!
        val placed = placedPage.view<RecyclerView>(R.id.rvPlacedOrdersList)
        shows(placed, "IND-5005")
        searchAfterAClearedOne(placedPage.view(R.id.etSearch), placed, "IND-5005", "IND-5005")
        // Staff see the order without the driver's buttons.
        val details = launch(OrderDetailsActivity::class.java, rowOpens(placed, "IND-5005"))
        waitUntil { details.findViewById<TextView>(R.id.tvStatus).text.isNotEmpty() }
        assertEquals(View.GONE, details.findViewById<View>(R.id.relMarkDelivered).visibility)
    }

    @Test
    fun ordersReadyForDelivery() {
        dashboard()
        val ready = page<ForDeliveryFragment>()
        val list = ready.view<RecyclerView>(R.id.rvForDeliveryList)
        // Individual orders only, as each row opens as one; the Kuwait order (IND-7001) is not this UAE staff member's.
        val codes = arrayOf("IND-5001", "IND-5007", "IND-5002")
        shows(list, *codes)
        // position follows the order of codes, which matches the row order just checked.
        codes.forEachIndexed { position, code ->
            val details = launch(OrderDetailsActivity::class.java, rowOpens(list, code, position))
            waitUntil { details.findViewById<TextView>(R.id.tvStatus).text.isNotEmpty() }
            // Opening each ready order must not raise a popup message.
            assertNull(latestPopupMessage())
        }
        // A partial code matches too: "5007" finds IND-5007.
        search(ready.view(R.id.etSearch), "5007")
        shows(list, "IND-5007")
        rowOpens(list, "IND-5007")
        searchAfterAClearedOne(ready.view(R.id.etSearch), list, "5002", "IND-5002")
    }

    @Test
    fun deliveredOrders() {
        dashboard()
        val list = page<LDeliveredFragment>().view<RecyclerView>(R.id.rvDeliveredOrdersList)
        shows(list, "IND-5003")
        assertEquals(app.getString(R.string.delivered), rows(list)[0].findViewById<TextView>(R.id.tvOrderStatus).text.toString())
        rowOpens(list, "IND-5003")
    }

    @Test
    fun scanMovesAPlacedOrderToPreparationThenToReadyWithADriver() {
        dashboard()
        // A first scan of a placed order moves it to preparation and sends the pager back to page
        // 0.
        scanCode("IND-5005")
        waitUntil { pager.currentItem == 0 }
        assertEquals("ONPREP", server.shop.orderByCode("IND-5005")!!.status)
        assertEquals("Order IND-5005 is now on preparation", ShadowToast.getTextOfLatestToast())

        // The same order is now on preparation, so a second scan opens the driver picker instead.
        scanCode("IND-5005")
        val picker = scan.view<View>(R.id.ll_delivery_view)
        waitUntil { picker.visibility == View.VISIBLE }
        val drivers = scan.view<Spinner>(R.id.spn_deliveryMen)
        assertEquals(listOf("Test Driver", "Sample Driver"), (0 until drivers.count).map { drivers.getItemAtPosition(it) })
        // Position 1 is "Sample Driver", whose id 2 is checked on the order below.
        pickDriver(1)
        scan.view<View>(R.id.btn_assign_man).performClick()
        waitUntil { pager.currentItem == 0 }
        val order = server.shop.orderByCode("IND-5005")!!
        assertEquals("READY" to 2, order.status to order.driverId)

        // The ready list now has it.
        val ready = page<ForDeliveryFragment>()
        search(ready.view(R.id.etSearch), "IND-5005")
        shows(ready.view(R.id.rvForDeliveryList), "IND-5005")
    }

    @Test
    fun scanRulesAndErrors() {
        dashboard()
        // An unknown code: the server's message, and the scanner takes the next code.
        scanCode("IND-9999")
        waitUntil { latestPopupMessage() != null }
        assertEquals("No order with the code IND-9999", latestPopupMessage())
        // Dismissed so the next latestPopupMessage check cannot see this old message.
        ShadowDialog.getLatestDialog().dismiss()

        // An order on preparation that someone else readied meanwhile: the server refuses and the
        // app shows why.
        scan.view<BarcodeView>(R.id.barcodeView).scan("IND-5006")
        val picker = scan.view<View>(R.id.ll_delivery_view)
        waitUntil { picker.visibility == View.VISIBLE }
        // Changed after the picker opened, so the assign call meets a status it refuses.
        server.shop.orderByCode("IND-5006")!!.status = "READY"
        pickDriver(0)
        scan.view<View>(R.id.btn_assign_man).performClick()
        waitUntil { latestPopupMessage() != null }
        assertEquals("Order IND-5006 is READY, not ONPREP", latestPopupMessage())
        assertEquals(View.GONE, picker.visibility)
        ShadowDialog.getLatestDialog().dismiss()

        // An order in another status: looked up, not moved.
        server.clearRequests()
        scan.view<BarcodeView>(R.id.barcodeView).scan("IND-5003")
        val busy = scan.view<View>(R.id.progressBar)
        waitUntil { server.requests.any { it.path.startsWith("/Order/GetOrderDetails/") } && busy.visibility == View.GONE }
        // The extra time gives any later status call a chance to appear before the list is checked
        // for exactly one lookup.
        passTime(100)
        assertEquals(listOf("/Order/GetOrderDetails/IND-5003"), server.requests.map { it.path })
        assertEquals("DELIVERED", server.shop.orderByCode("IND-5003")!!.status)

        // After it, an order on preparation with no driver to pick: no picker. The scanner takes
        // the next code after each.
        server.shop.orderByCode("IND-5006")!!.status = "ONPREP"
        // With no delivery men, the driver list comes back empty and the picker stays hidden.
        server.shop.employees.forEach { it.deliveryMan = false }
        scan.view<BarcodeView>(R.id.barcodeView).scan("IND-5006")
        waitUntil { server.requests.any { it.path == "/Order/GetDeliveryMen" } && busy.visibility == View.GONE }
        assertEquals(View.GONE, picker.visibility)
        // The scanner still accepts a code, and this placed order moves to preparation as in the
        // first scan test.
        scan.view<BarcodeView>(R.id.barcodeView).scan("IND-5005")
        waitUntil { pager.currentItem == 0 }
        assertEquals("Order IND-5005 is now on preparation", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun withoutASingleProductionLineOnlyOrdersOnPreparationShow() {
        dashboard()
        val orders = page<LOrdersFragment>()
        waitUntil { orders.child<OnPreparationOrdersFragment>() != null }
        assertEquals(View.GONE, orders.view<View>(R.id.tabLayout).visibility)
        assertNull(orders.child<PlacedOrdersFragment>())
        // Without a single production line, placed orders are never even requested.
        assertFalse(server.requests.any { it.path.startsWith("/Order/GetPlacedOrders") })
    }
}
