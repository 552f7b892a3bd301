/*
 * Tests the driver's dashboard order lists, individual and corporate, across the ready, waiting,
 * delivered and cancelled tabs. Each list is reached as a fragment of the dashboard and checked by
 * the order codes it shows. searchAfterAClearedOne clears a list's search and searches again at
 * once. It checks the results before and after every pending call is answered, so a late answer
 * cannot replace them. The last test checks what a row's call and directions buttons start.
 */
package com.app.almawashi.delivery

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.almawashi.R
import com.app.almawashi.ui.delivery.dashboard.cancelled.corporate.CancelledCorporateFragment
import com.app.almawashi.ui.delivery.dashboard.cancelled.individual.IndividualCancelledOrdersFragment
import com.app.almawashi.ui.delivery.dashboard.corporate.ready.CorporateReadyFragment
import com.app.almawashi.ui.delivery.dashboard.corporate.waiting.CorporateWaitingFragment
import com.app.almawashi.ui.delivery.dashboard.delivered.corporate.CorporateDeliveredFragment
import com.app.almawashi.ui.delivery.dashboard.delivered.individual.IndividualDeliveredOrdersFragment
import com.app.almawashi.ui.delivery.dashboard.order.ReadyOrdersFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The driver's order lists (dashboard tabs) and what a row offers. */
class DriverListsTest : DriverTest() {

    @Test
    fun readyOrdersPageAndSearch() {
        server.shop.deliveryPageSize = 1
        val ready = fragment(dashboard(), ReadyOrdersFragment::class.java)
        // One order a page: the list asks for the next page as it reaches its end.
        listShows(ready, "IND-5001", "IND-5002")
        val search = ready.requireView().findViewById<EditText>(R.id.etSearch)
        // "sample" matches only IND-5002.
        search.setText("sample")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        listShows(ready, "IND-5002")
        // Searching 5001 right after clearing must leave only IND-5001.
        searchAfterAClearedOne(ready, "5001", "IND-5001")
    }

    /**
     * Clears the search of [list] and searches [text] before the full list comes back: only the
     * search's orders show, then and once every call is answered.
     */
    private fun searchAfterAClearedOne(list: Fragment, text: String, vararg expected: String) {
        val search = list.requireView().findViewById<EditText>(R.id.etSearch)
        // The text is cleared and the new text is set with no wait between them. The search
        // therefore starts while any call from the clearing is still unanswered.
        search.setText("")
        search.setText(text)
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        listShows(list, *expected)
        // settle lets every pending call finish, so the second check catches a late answer that
        // overwrote the search's orders.
        settle()
        listShows(list, *expected)
    }

    @Test
    fun deliveredOrdersIndividualAndCorporate() {
        val dash = dashboard()
        listShows(fragment(dash, IndividualDeliveredOrdersFragment::class.java), "IND-5003")
        // Individual and corporate delivered orders are separate fragments, each showing only its
        // own kind.
        listShows(fragment(dash, CorporateDeliveredFragment::class.java), "CORP-6003")
    }

    @Test
    fun cancelledOrdersIndividualAndCorporate() {
        val dash = dashboard()
        listShows(fragment(dash, IndividualCancelledOrdersFragment::class.java), "IND-5004")
        listShows(fragment(dash, CancelledCorporateFragment::class.java), "CORP-6004")
    }

    @Test
    fun corporateReadyAndWaitingOrders() {
        val dash = dashboard()
        listShows(fragment(dash, CorporateReadyFragment::class.java), "CORP-6001")
        listShows(fragment(dash, CorporateWaitingFragment::class.java), "CORP-6002")
        // Ready and waiting corporate lists each pass the same search check as the individual
        // ready list.
        searchAfterAClearedOne(fragment(dash, CorporateReadyFragment::class.java), "6001", "CORP-6001")
        searchAfterAClearedOne(fragment(dash, CorporateWaitingFragment::class.java), "6002", "CORP-6002")
    }

    @Test
    fun callTheCustomerAndGetDirections() {
        val dash = dashboard()
        val ready = fragment(dash, ReadyOrdersFragment::class.java)
        listShows(ready, "IND-5001", "IND-5002")
        // The first row of the ready list is IND-5001's, as listed above.
        val row = rows(ready.requireView().findViewById(R.id.rvOrderList))[0]
        row.findViewById<View>(R.id.relCall).performClick()
        val dial = shadowOf(dash).nextStartedActivity
        // Call opens the dialler with the number filled in, rather than placing the call.
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+971500000001", dial.dataString)
        row.findViewById<View>(R.id.rlShowDirection).performClick()
        val map = shadowOf(dash).nextStartedActivity
        // Directions start navigation in Google Maps to the order's coordinates, with avoid=tf
        // asking it to avoid tolls and ferries.
        assertEquals("google.navigation:q=25.1124,55.1390&avoid=tf", map.dataString)
        assertEquals("com.google.android.apps.maps", map.`package`)
        // A corporate address has no coordinates: no directions.
        val corporate = fragment(dash, CorporateReadyFragment::class.java)
        listShows(corporate, "CORP-6001")
        val corporateRow = rows(corporate.requireView().findViewById<RecyclerView>(R.id.rvOrderList))[0]
        // The directions button stays in the row but is disabled.
        assertFalse(corporateRow.findViewById<View>(R.id.rlShowDirection).isEnabled)
    }
}
