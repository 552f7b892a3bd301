/*
 * Tests the customer address book against the stub server. The address book is opened from the
 * More menu for customer 1, and the add screen is also launched directly for a guest, as the
 * checkout would. book re-reads customer 1's addresses from the stub shop each time it is used, so
 * assertions see the server side after each save. The tests change the default address through the
 * edit screen and delete an address. They add an address with a city, an area from the popup and
 * map coordinates posted on the default EventBus. They also check that a guest's save needs an
 * area and ends with RESULT_OK.
 */
package com.app.almawashi.more

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.almawashi.R
import com.app.almawashi.stubserver.ShopCustomer
import com.app.almawashi.ui.individual.more.addressbook.AddAddressBookActivity
import com.app.almawashi.ui.individual.more.addressbook.AddressBookActivity
import com.app.almawashi.ui.individual.more.chooselocation.ChooseLocationActivity
import com.app.almawashi.utils.dialogs.AreaPopupDialog
import com.google.android.gms.maps.model.LatLng
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class AddressBookTest : MoreTest() {

    /**
     * A getter, so each access sees the addresses as they stand now.
     */
    private val book get() = server.shop.addressesOf(1)

    /**
     * A missing adapter never matches, so this waits until the list is bound and has exactly n
     * rows.
     */
    private fun RecyclerView.waitForRows(n: Int) = waitUntil { adapter?.itemCount == n }

    @Test
    fun theAddressBookListsSetsTheDefaultAndDeletes() {
        signInCustomer(1)
        val more = openMore()
        more.findViewById<View>(R.id.relative_layout_address_book).performClick()
        // Kept as a controller rather than through follow, so the test can pause and resume it
        // later.
        val screen = Robolectric.buildActivity(AddressBookActivity::class.java, shadowOf(more).nextStartedActivity).setup()
        val list = screen.get().findViewById<RecyclerView>(R.id.rv_item_code)
        list.waitForRows(2)
        assertEquals("Office", list.row(1).text(R.id.tv_address_book_address_place))
        // Row 1 ("Office") starts as the non-default address.
        assertEquals(View.GONE, list.row(1).findViewById<View>(R.id.tvIsDefault).visibility)

        list.row(1).findViewById<View>(R.id.tc_address_book_edit).performClick()
        val edit = follow(screen.get(), AddAddressBookActivity::class.java)
        edit.findViewById<CheckBox>(R.id.cb_default_address).isChecked = true
        // The edited address belongs to city 2; its areas must load and the screen settle before
        // saving, or the save would run on a half-filled form.
        waitUntil { server.requests.any { it.path == "/Portal/GetCityAreas/2" } }
        settle()
        edit.findViewById<View>(R.id.btn_save).performClick()
        waitUntil { edit.isFinishing }
        // Making the second address default clears the flag on the first, leaving exactly one
        // default.
        assertEquals(listOf(false, true), book.map { it.isDefault })

        // Pausing and resuming makes the screen reload the list, which should now mark row 1 as
        // default.
        screen.pause().resume()
        waitUntil { list.adapter?.itemCount == 2 && list.row(1).findViewById<View>(R.id.tvIsDefault).visibility == View.VISIBLE }
        list.row(0).findViewById<View>(R.id.tc_address_book_remove).performClick()
        list.waitForRows(1)
        assertEquals(listOf("Office"), book.map { it.name })
    }

    @Test
    fun aCustomerAddsAnAddressWithAreaAndMapLocation() {
        signInCustomer(1)
        val screen = fromMore(R.id.relative_layout_address_book, AddressBookActivity::class.java)
        screen.findViewById<View>(R.id.tv_title_action).performClick()
        val add = follow(screen, AddAddressBookActivity::class.java)
        val city = add.findViewById<Spinner>(R.id.spn_city)
        // The city spinner has 4 entries once the cities arrive, and position 1 maps to city id 1.
        waitUntil { city.adapter?.count == 4 }
        city.setSelection(1) // Dubai
        waitUntil { server.requests.any { it.path == "/Portal/GetCityAreas/1" } && add.findViewById<View>(R.id.progressBar).visibility == View.GONE }
        add.findViewById<View>(R.id.tv_area).performClick()
        // Row 1 of the area popup gives area id 2 in the assertion below.
        shownDialog<AreaPopupDialog>()!!.findViewById<RecyclerView>(R.id.rv_location).row(1).findViewById<View>(R.id.tv_area_name).performClick()
        add.findViewById<EditText>(R.id.et_address_name).setText("Parents")
        add.findViewById<EditText>(R.id.et_address).setText("Villa 3, Street 9")
        add.findViewById<EditText>(R.id.et_building).setText("Villa 3")
        add.findViewById<View>(R.id.tv_choose_location).performClick()
        assertEquals(ChooseLocationActivity::class.java.name, shadowOf(add).nextStartedActivity.component?.className)
        // The add screen must already be registered on the default bus, as post does not keep the
        // event for later subscribers; the coordinates come back as the strings "25.2048" and
        // "55.2708".
        EventBus.getDefault().post(LatLng(25.2048, 55.2708)) // what the map screen posts
        add.findViewById<View>(R.id.btn_save).performClick()
        waitUntil { add.isFinishing }
        val added = book.last()
        assertEquals(listOf("Parents", "1", "2", "25.2048", "55.2708", "true"),
            listOf(added.name, "${added.cityId}", "${added.areaId}", added.lat, added.lng, "${added.isDefault}"))
        // The new address is default, and only it may be.
        assertEquals(1, book.count { it.isDefault })
    }

    @Test
    fun aGuestAddsTheCheckoutAddressAndReturnsToTheCheckout() {
        pastFirstRun()
        val guest = ShopCustomer(id = 900, firstName = "Guest", lastName = "Buyer", mobile = "971500000900", guest = true)
        server.shop.customers += guest
        preferences.putInt("guest_user_id", 900)
        preferences.putString("guest_user_name", "Guest Buyer")
        // City 2 decides which areas the add screen loads for the guest.
        preferences.putInt("city_id", 2)
        // CheckoutActivity's "add address" for a guest: startActivityForResult(.., 1500)
        val add = Robolectric.buildActivity(AddAddressBookActivity::class.java, Intent(app, AddAddressBookActivity::class.java)).setup().get()
        waitUntil { server.requests.any { it.path == "/Portal/GetCityAreas/2" } && add.findViewById<View>(R.id.progressBar).visibility == View.GONE }
        add.findViewById<EditText>(R.id.et_address_name).setText("Home")
        add.findViewById<EditText>(R.id.et_address).setText("House 4, Sector 2")
        add.findViewById<EditText>(R.id.et_building).setText("House 4")
        add.findViewById<View>(R.id.btn_save).performClick()
        // A save with every text field filled but no area is refused, with the error on the area
        // field.
        assertEquals(app.getString(R.string.error_message_common_fields), add.findViewById<TextView>(R.id.tv_area).error)

        add.findViewById<View>(R.id.tv_area).performClick()
        shownDialog<AreaPopupDialog>()!!.findViewById<RecyclerView>(R.id.rv_location).row(1).findViewById<View>(R.id.tv_area_name).performClick()
        add.findViewById<View>(R.id.btn_save).performClick()
        waitUntil { add.isFinishing }
        // RESULT_OK tells the checkout that an address was added.
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)
        val saved = server.shop.addressesOf(900).single()
        // Row 1 of city 2's area popup is area id 5.
        assertEquals(listOf("Home", "2", "5"), listOf(saved.name, "${saved.cityId}", "${saved.areaId}")) // Abu Dhabi, Khalifa City
    }
}
