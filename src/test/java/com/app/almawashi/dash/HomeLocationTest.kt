/*
 * Tests how the delivery location is chosen on the home and cart screens, and how that choice
 * filters the home's beef row. One vendor's beef steak is delivered only in Dubai, so a change of
 * city shows up as that row dropping to one product. Guests pick a city from a dialog list, and
 * signed-in customers pick or add an address in a sheet. Each choice is checked through the label,
 * preferences or the server's default address. A Kuwait customer gets no city choice at all.
 */
package com.app.almawashi.dash

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.almawashi.R
import com.app.almawashi.ui.individual.dashboard.DashboardActivity
import com.app.almawashi.ui.individual.dashboard.cart.CartFragment
import com.app.almawashi.ui.individual.more.addressbook.AddAddressBookActivity
import com.app.almawashi.ui.individual.vendors.VendorsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class HomeLocationTest : DashAppTest() {

    /** The products of the home's beef row. */
    private fun beefOnHome(dash: DashboardActivity): List<String> {
        val rows = dash.findViewById<RecyclerView>(R.id.rvCategories)
        // Returns an empty list while the rows adapter is unset or while no row is titled Beef, so
        // waits can poll it without throwing.
        if (rows.adapter == null) return emptyList()
        val i = rows.texts(R.id.tvTitle).indexOf("Beef")
        return if (i < 0) emptyList() else rows.row(i).findViewById<RecyclerView>(R.id.rvProducts).texts(R.id.tvProductName)
    }

    @Test
    fun guestPicksTheDeliveryCity() {
        pastFirstRun()
        val dash = launch(DashboardActivity::class.java)
        // Both the guest city request and both beef products must be present before the city
        // changes, so the later one-product state is caused by the change.
        waitUntil {
            server.requests.any { it.path.endsWith("GetCitiesForGuest") } &&
                beefOnHome(dash) == listOf("Beef steak", "Beef mince")
        }
        val selectCity = dash.findViewById<TextView>(R.id.tv_select_city)
        selectCity.performClick()
        val cities = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_city_list)
        // The city is found by its text, so the test does not depend on the order of the list.
        val abuDhabi = cities.texts(R.id.tv_city).indexOf("Abu Dhabi")
        cities.row(abuDhabi).findViewById<View>(R.id.checkbox_uae).performClick()

        assertEquals("Deliver to Abu Dhabi", selectCity.text.toString())
        // Sample Farms (its beef steak) delivers in Dubai only.
        waitUntil { beefOnHome(dash) == listOf("Beef mince") }
    }

    @Test
    fun customerPicksTheDefaultAddressOrAddsOne() {
        signInCustomer(1)
        val dash = launch(DashboardActivity::class.java)
        val selectCity = dash.findViewById<TextView>(R.id.tv_select_city)
        // Waiting for two beef products first makes the single-product state later follow from the
        // address change.
        waitUntil { selectCity.text.startsWith("Deliver to") && beefOnHome(dash).size == 2 }

        selectCity.performClick()
        val sheet = ShadowDialog.getLatestDialog()
        val addresses = sheet.findViewById<RecyclerView>(R.id.rv_address_list)
        val office = addresses.texts(R.id.tv_address_book_address_name).indexOf("Office")
        addresses.row(office).findViewById<View>(R.id.chk_select_address).performClick()
        sheet.findViewById<View>(R.id.btn_save_changes).performClick()
        // Saving makes address 2 the server's default and moves the home to its city, where only
        // beef mince is offered.
        waitUntil { server.shop.defaultAddressOf(1)?.id == 2 && beefOnHome(dash) == listOf("Beef mince") }
        assertEquals(2, preferences.getInt("city_id", 0))

        selectCity.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_add_new_address).performClick()
        startedNext(dash, AddAddressBookActivity::class.java)
    }

    @Test
    fun tickingAnAddressMakesItsCityTheDeliveryCity() {
        signInCustomer(1)
        server.shop.address(2)!!.cityId = 1 // the office is in Dubai too
        val dash = launch(DashboardActivity::class.java)
        val selectCity = dash.findViewById<TextView>(R.id.tv_select_city)
        waitUntil { selectCity.text.startsWith("Deliver to") }
        selectCity.performClick()
        val sheet = ShadowDialog.getLatestDialog()
        val addresses = sheet.findViewById<RecyclerView>(R.id.rv_address_list)
        addresses.row(addresses.texts(R.id.tv_address_book_address_name).indexOf("Office"))
            .findViewById<View>(R.id.chk_select_address).performClick()
        // The delivery-location button is clicked here instead of save. The vendor list below then
        // reflects the ticked address's city.
        sheet.findViewById<View>(R.id.tv_change_delivery_location).performClick()

        // Vendors are listed for the delivery city: Sample Farms delivers in Dubai.
        val vendors = launch(VendorsActivity::class.java).findViewById<RecyclerView>(R.id.rvVendors)
        waitUntil { vendors.texts(R.id.tv_categories_vendors_item).isNotEmpty() }
        // Both vendors are listed because the ticked office is now in Dubai, where Sample Farms
        // delivers.
        assertEquals(listOf("Example Butchery", "Sample Farms"), vendors.texts(R.id.tv_categories_vendors_item))
    }

    @Test
    fun aKuwaitCustomersHomeLoadsWithoutTheCityChoice() {
        signInCustomer(3)
        val dash = launch(DashboardActivity::class.java)
        val rows = dash.findViewById<RecyclerView>(R.id.rvCategories)
        waitUntil { rows.texts(R.id.tvTitle).isNotEmpty() }
        // The city label is GONE even though the rows have loaded.
        assertEquals(View.GONE, dash.findViewById<View>(R.id.tv_select_city).visibility)
    }

    @Test
    fun aGuestWithAnEmptyCartPicksTheCityInTheCart() {
        pastFirstRun()
        // The page_number extra set to 2 opens the dashboard on its cart page.
        val dash = launch(DashboardActivity::class.java, Intent(app, DashboardActivity::class.java).putExtra("page_number", 2))
        waitUntil { server.requests.any { it.path.endsWith("GetCitiesForGuest") } }
        // The cart fragment has its own city label, so it is looked up in that fragment's view
        // rather than the activity's.
        val cart = dash.supportFragmentManager.fragments.first { it is CartFragment }.requireView()
        val selectCity = cart.findViewById<TextView>(R.id.tv_select_city)
        selectCity.performClick()
        val cities = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_city_list)
        cities.row(cities.texts(R.id.tv_city).indexOf("Abu Dhabi")).findViewById<View>(R.id.checkbox_uae).performClick()
        assertEquals("Deliver to Abu Dhabi", selectCity.text.toString())
        // A guest's choice is kept under guest_city_id. Abu Dhabi is city 2.
        assertEquals(2, preferences.getInt("guest_city_id", 0))
    }
}
