/*
 * Checks the rules the cart enforces, for guests and for signed-in customers, and the messages the
 * app shows when a rule refuses an action. Each test sets up the stub server (items, vendors,
 * carts, stock, country limits) and the preferences, then drives the home page or the cart tab
 * through the CartScreens helpers. Popups are counted before each tap and only later ones are
 * searched, so an earlier popup with the same message cannot satisfy the wait. Stock and limits
 * are changed on the server between taps to reach each refusal in turn.
 */
package com.app.almawashi.cart

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.app.almawashi.R
import com.app.almawashi.stubserver.CartLine
import com.app.almawashi.stubserver.ShopItem
import com.app.almawashi.stubserver.ShopVendor
import com.app.almawashi.ui.individual.checkout.CheckoutActivity
import com.app.almawashi.ui.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules the cart's jobs rest on, and the messages the screens give when one refuses. */
class CartRulesTest : CartScreens() {

    /**
     * For example, cart_items_limit_number_reach with 1 fills its placeholder, while an id passed
     * without arguments is read as it stands.
     */
    private fun string(id: Int, vararg args: Any): String = if (args.isEmpty()) app.getString(id) else app.getString(id, *args)

    @Test
    fun guestCartRefusesMixedCategoriesAThirdVendorAndQuantitiesPastTheLimit() {
        server.shop.vendors += ShopVendor(id = 9, name = "Third Example Vendor", countryId = 1)
        // An item of a vendor not yet in the cart; adding it is refused with the vendor-limit
        // message.
        server.shop.items += ShopItem(id = 901, name = "Goat ribs", vendorId = 9, categoryId = 1, typeId = 13, price = 30.0, stock = 5, unitId = 1)
        pastFirstRun()
        val home = home()
        // Counting the popups before the tap means only a popup shown after it can match.
        fun add(name: String, says: Int) {
            val before = popups().size
            addButtonOf(home, name).performClick()
            waitForPopup(string(says), before)
        }
        add("Lamb leg", R.string.add_cart_success)
        add("Beef steak", R.string.add_cart_success)
        // The charity item and the equipment item are each refused, because the cart already holds
        // other kinds of items.
        add("Sheep for charity", R.string.eid_donations_restirictions)
        add("Butcher knife", R.string.equipment_err)
        add("Goat ribs", R.string.cart_vendors_limit_number_reach)
        // Four more taps raise Lamb leg from 1 to 5.
        repeat(4) { add("Lamb leg", R.string.item_quantity_updated) }
        // The sixth tap is refused, and the quantity stays at 5.
        add("Lamb leg", R.string.cart_items_limit_quantity_reach) // 5 per order
        tab(home, R.id.tabCart)
        rows(home, 2)
        assertEquals(listOf("Lamb leg", "Beef steak"), names(home))
        // The cart tab shows the quantity the guest cart reached.
        assertEquals("5", (row(home, "Lamb leg").findViewById<Spinner>(R.id.spnQuantity).selectedItem).toString())
    }

    @Test
    fun customerAddsThatTheServerRefusesSayWhy() {
        pastFirstRun()
        val home = home()
        // The home page was loaded before signing in, so the adds below go to the customer's cart
        // on the server.
        signInCustomer(1)
        // The customer already holds item 101 at quantity 5, so adding Lamb leg again is refused.
        server.shop.cartOf(1) += CartLine(901, 1, 101, 5, 1)
        fun add(name: String, says: String) {
            val before = popups().size
            addButtonOf(home, name).performClick()
            waitForPopup(says, before)
        }
        add("Sheep for charity", string(R.string.eid_donations_restirictions))
        add("Lamb leg", string(R.string.cart_items_limit_quantity_reach))
        server.shop.items.removeIf { it.id == 106 } // withdrawn after the home page loaded: HTTP 404
        // The server's not-found message is shown to the user unchanged.
        add("Whole chicken", "Item 106 not found")
        // None of the refused adds changed the cart on the server: it still holds only the
        // original line.
        assertEquals(listOf(101 to 5), server.shop.cartOf(1).map { it.itemId to it.quantity })
    }

    @Test
    fun cartScreenHoldsToStockCutsMinimumOrderAndLineLimit() {
        signInCustomer(1)
        // Stock 3 is below the cart line's quantity of 5.
        server.shop.item(101)!!.stock = 3
        server.shop.cartOf(1) += listOf(CartLine(901, 1, 101, 5, 2), CartLine(902, 1, 106, 1, 0))
        val cart = openCart()
        rows(cart, 2)
        // Fewer left than the line holds (the row says so until the next load): the line drops to what is left.
        waitUntil { server.shop.cartOf(1)[0].quantity == 3 }
        settle()
        // A line without the cut its item needs stops the order before the server hears of it.
        confirmOrder(cart)
        assertEquals(1, textsOf(row(cart, "Whole chicken"), R.id.tv_cutting_type_required).size)
        assertEquals(0, textsOf(row(cart, "Lamb leg"), R.id.tv_cutting_type_required).size)
        assertFalse(server.requests.any { it.path.contains("MobileValidateCart") })
        // Picking entry 1 of the chicken's cut spinner saves cut type 6 on the server's line.
        pick(cart, row(cart, "Whole chicken"), R.id.spnCuttingType, 1)
        waitUntil { server.shop.cartOf(1)[1].cutTypeId == 6 }
        // Stock sold meanwhile.
        server.shop.item(101)!!.stock = 2
        var before = popups().size
        confirmOrder(cart)
        // Stock 2 is now below the line's 3, so validation refuses with the inventory message.
        waitForPopup(string(R.string.item_inventory_exceeded), before)
        // The country's minimum order (before VAT).
        server.shop.item(101)!!.stock = 25
        server.shop.country(1)!!.minOrderAmount = 1000.0
        confirmOrder(cart)
        // This refusal is shown in a snackbar rather than a popup, with the amount formatted as
        // "AED 1000.0"; layOut runs inside the wait so the snackbar has been laid out before its
        // text is read.
        waitUntil { layOut(cart); string(R.string.cart_minimum_error, "AED 1000.0") in textsOf(cart.window.decorView, com.google.android.material.R.id.snackbar_text) }
        // The most lines a cart may have.
        server.shop.country(1)!!.minOrderAmount = 0.0
        server.shop.country(1)!!.maxItemsInCart = 1
        before = popups().size
        confirmOrder(cart)
        // Two lines against a maximum of one: confirming is refused, with the limit given in the
        // message.
        waitForPopup(string(R.string.cart_items_limit_number_reach, 1), before)
        // No refusal above led on to checkout.
        assertFalse(CheckoutActivity::class.java.name in started(cart))
    }

    @Test
    fun linesNotDeliveredToTheCustomersCityStopTheOrder() {
        signInCustomer(2)
        preferences.putInt("city_id", 2) // the cart tab's address: the customer's default, in Abu Dhabi
        // The cart holds Lamb leg and Beef steak, and Beef steak is not delivered to city 2.
        server.shop.cartOf(2) += listOf(CartLine(904, 2, 101, 1, 1), CartLine(905, 2, 103, 1, 3))
        val cart = openCart()
        rows(cart, 2)
        val before = popups().size
        confirmOrder(cart)
        // The popup names the city and then the items not delivered there.
        waitForPopup("Not delivered to Abu Dhabi: Beef steak", before)
        // Only the row of the item not delivered gets the "not served" label.
        assertEquals(listOf(string(R.string.cart_lbl_not_served_in_city)), textsOf(row(cart, "Beef steak"), R.id.tvOtherItems))
        assertEquals(emptyList<String>(), textsOf(row(cart, "Lamb leg"), R.id.tvOtherItems))
        assertFalse(CheckoutActivity::class.java.name in started(cart))
    }

    @Test
    fun guestCheckoutFormChecksItsFields() {
        pastFirstRun()
        // The guest cart holds item 103 with cut type 3.
        guestCart(103 to 3)
        val cart = openCart()
        rows(cart, 1)
        confirmOrder(cart)
        // Confirming as a guest shows a choice dialog, and its guest button opens the details
        // form.
        dialogWith(R.id.btn_checkout_as_guest).findViewById<View>(R.id.btn_checkout_as_guest).performClick()
        val form = dialogWith(R.id.et_first_name)
        val first = form.findViewById<EditText>(R.id.et_first_name)
        val contact = form.findViewById<EditText>(R.id.et_contact)
        val send = form.findViewById<View>(R.id.btn_continue)
        // Send starts disabled while the fields are empty.
        assertFalse(send.isEnabled)
        first.setText("Sample")
        form.findViewById<EditText>(R.id.et_last_name).setText("Guest")
        contact.setText("50123456") // a UAE number has 9 digits
        // The field is checked when it loses focus, so the test calls its focus listener directly.
        contact.onFocusChangeListener.onFocusChange(contact, false)
        assertEquals(string(R.string.error_message_mobile), contact.error?.toString())
        assertFalse(send.isEnabled)
        contact.setText("5012345678") // the field takes no more than 9
        assertEquals("501234567", contact.text.toString())
        // With nine digits the number is valid and send is enabled.
        assertTrue(send.isEnabled)
        val before = popups().size
        send.performClick() // privacy policy not accepted
        // Send is enabled without the privacy box ticked; that check happens on tap and shows a
        // popup.
        waitForPopup(string(R.string.error_privacy_policy), before)
        first.setText("")
        first.onFocusChangeListener.onFocusChange(first, false)
        assertEquals(string(R.string.error_message_firstname), first.error?.toString())
        // Emptying the first name and leaving the field disables send again.
        assertFalse(send.isEnabled)
        assertFalse(form.findViewById<CheckBox>(R.id.checkbox_privacy_policy).isChecked)
        // No guest was registered on the server at any point.
        assertFalse(server.requests.any { it.path.contains("RegisterGuest") })
    }

    @Test
    fun southAfricanGuestsAreSentToLogInInstead() {
        // The first run ends with country 3 chosen.
        pastFirstRun(3)
        guestCart(301 to 3)
        val cart = openCart()
        rows(cart, 1)
        // This country's cart shows the vat_1 label.
        assertEquals(string(R.string.vat_1), text(cart, R.id.vatLabel))
        confirmOrder(cart)
        val choice = dialogWith(R.id.btn_checkout_as_guest)
        assertFalse(choice.findViewById<View>(R.id.btn_checkout_as_guest).isEnabled)
        // For this country the guest button is disabled and a "coming soon" note is shown in its
        // place.
        assertTrue(shown(choice.findViewById<TextView>(R.id.tv_coming_soon)))
        choice.findViewById<View>(R.id.btn_login_or_register).performClick()
        // Login or register starts the login screen, and no guest customer was created.
        assertTrue(LoginActivity::class.java.name in started(cart))
        assertNull(server.shop.customers.firstOrNull { it.guest })
    }
}
