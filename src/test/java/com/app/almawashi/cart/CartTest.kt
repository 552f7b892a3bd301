/*
 * Drives the cart through its screens against the stub server, then checks both what the screen
 * shows and what the server recorded. Each test first seeds a cart: the server's cart for a
 * signed-in customer, or the local guest cart for a guest. It then opens the cart screen or the
 * home screen's cart tab and clicks its views. A signed-in customer's lines are kept by the server
 * under the customer id, while a guest's lines sit in the Paper book under "cart_items". The order
 * matters: sign in or pass the first run before opening a screen, and wait for server state before
 * reading a view rebuilt from it.
 */
package com.app.almawashi.cart

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.app.almawashi.R
import com.app.almawashi.data.model.login.IndividualUserInfo
import com.app.almawashi.data.network.response.individual.login.LoginPayload
import com.app.almawashi.data.network.response.individual.login.LoginResponse
import com.app.almawashi.stubserver.CartLine
import com.app.almawashi.ui.individual.checkout.CheckoutActivity
import com.app.almawashi.utils.LoginStatusChangedHelper
import io.paperdb.Paper
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The cart's jobs, each driven from its screen against the stub server. */
class CartTest : CartScreens() {

    @Test
    fun customerSeesTheServerCart() {
        signInCustomer(1)
        // A CartLine is line id, customer id, item id, quantity and cut type id, the same order
        // the StubServer.cart helper uses: two lamb legs with cut 2 and one chicken with cut 6.
        server.shop.cartOf(1) += listOf(CartLine(901, 1, 101, 2, 2), CartLine(902, 1, 106, 1, 6))
        val cart = openCart()
        rows(cart, 2)
        assertEquals(listOf("Lamb leg", "Whole chicken"), names(cart))
        // Row prices are per unit with the cut included, so the lamb leg shows 53.00 rather than
        // its 48 base.
        assertEquals(listOf("53.00", "18.00"), textsOf(cart.window.decorView, R.id.tv_cart_item_price))
        // Worked: 2 × 53 = 106, plus 18 gives 124, and 124 × 1.05 = 130.20.
        assertEquals("AED 130.20", text(cart, R.id.tvTotal)) // (2 × (48 + 5) + 18) + 5 % VAT
        // The badge sums quantities (2 + 1 = 3), not rows, of which there are 2.
        assertEquals("3", text(cart, R.id.tvCartCount))
    }

    @Test
    fun guestAddsFromTheHomeRowsSeesItInTheCartAndRemovesIt() {
        pastFirstRun()
        val home = home()
        addButtonOf(home, "Lamb leg").performClick()
        waitForPopup(app.getString(R.string.add_cart_success))
        tab(home, R.id.tabCart)
        rows(home, 1)
        assertEquals(listOf("Lamb leg"), names(home))
        // A home-row add puts in one lamb leg at 48 with no cut charge: 48 × 1.05 = 50.40.
        assertEquals("AED 50.40", text(home, R.id.tvTotal))
        row(home, "Lamb leg").findViewById<View>(R.id.tv_remove).performClick()
        // The layout pass runs inside the wait, so the empty-cart view's visibility is re-read
        // after each rebuild.
        waitUntil { layOut(home); shown(home.findViewById(R.id.noItems)) }
        // For a guest, removing the last line leaves an empty list under "cart_items" rather than
        // deleting the key, and no request goes to the server's /Cart/ endpoints.
        assertTrue(Paper.book().read<List<Any>>("cart_items")!!.isEmpty())
        assertFalse(server.requests.any { it.path.startsWith("/Cart/") })
    }

    @Test
    fun customerAddsFromTheHomeRowsToTheServerCart() {
        pastFirstRun()
        val home = home()
        // The sign-in happens after the home screen is built, so the add button must read the
        // login state at click time for the line to reach server cart 1.
        signInCustomer(1) // the user logs in meanwhile
        addButtonOf(home, "Whole chicken").performClick()
        waitForPopup("Whole chicken added to your cart")
        assertEquals(listOf(106 to 1), server.shop.cartOf(1).map { it.itemId to it.quantity })
        assertEquals("1", text(home, R.id.tvCartCount))
    }

    @Test
    fun customerChangesQuantityAndCutRemovesALineAndClears() {
        signInCustomer(1)
        server.shop.cartOf(1) += listOf(CartLine(901, 1, 101, 1, 1), CartLine(902, 1, 106, 1, 6))
        val cart = openCart()
        rows(cart, 2)
        settle() // the cart loads the tab starts as it opens: a late one would rebuild the rows with the old quantity
        val lamb = server.shop.cartOf(1)[0]
        // Spinner position 2 means quantity 3, as the next wait shows, so quantity positions start
        // at 1.
        pick(cart, row(cart, "Lamb leg"), R.id.spnQuantity, 2)
        waitUntil { lamb.quantity == 3 }
        pick(cart, row(cart, "Lamb leg"), R.id.spnCuttingType, 2) // None, Whole, Curry cut, Quarters
        waitUntil { lamb.cutTypeId == 2 }
        waitForScreen("AED 185.85") { text(cart, R.id.tvTotal) } // (3 × 53 + 18) + 5 % VAT
        row(cart, "Whole chicken").findViewById<View>(R.id.tv_remove).performClick()
        // Removing the chicken row deletes only that server line; the lamb leg (item 101) stays.
        waitUntil { server.shop.cartOf(1).map { it.itemId } == listOf(101) }
        waitForScreen(listOf("Lamb leg")) { names(cart) }
        // The title action clears the whole cart in one request, so the server cart becomes empty.
        cart.findViewById<View>(R.id.tv_title_action).performClick()
        waitUntil { server.shop.cartOf(1).isEmpty() }
        waitForScreen(true) { layOut(cart); shown(cart.findViewById(R.id.noItems)) }
    }

    @Test
    fun guestCartJoinsTheAccountAtLogin() {
        // Before the login, the account already holds two chickens on the server, and the guest
        // adds a lamb leg locally.
        server.shop.cartOf(1) += CartLine(903, 1, 106, 2, 6)
        pastFirstRun()
        val home = home()
        addButtonOf(home, "Lamb leg").performClick()
        // What the login screen leaves behind: the login keys, and its event.
        signInCustomer(1)
        // Posting this event is what makes the app merge the local guest cart into customer 1's
        // server cart.
        EventBus.getDefault().post(LoginStatusChangedHelper(LoginResponse(LoginPayload(individualUserInfo = IndividualUserInfo(id = 1, countryId = 1)))))
        // Sorted because the merge may append the guest's line in either order.
        waitUntil { server.shop.cartOf(1).map { it.itemId }.sorted() == listOf(101, 106) }
        tab(home, R.id.tabCart)
        rows(home, 2)
        assertEquals(setOf("Lamb leg", "Whole chicken"), names(home).toSet())
        // After the merge the local key is removed altogether, unlike a guest removal, which
        // leaves an empty list behind.
        assertFalse(Paper.book().contains("cart_items"))
        // The dashboards of the tests before this one take no part in this login.
        assertFalse(popups().any { it.startsWith("Something went wrong") })
    }

    @Test
    fun customerConfirmsTheOrderAndCheckoutOpens() {
        signInCustomer(1)
        server.shop.cartOf(1) += CartLine(901, 1, 101, 2, 2)
        val cart = openCart()
        rows(cart, 1)
        // Confirming from the cart validates it on the server first and opens the checkout only
        // after that call.
        confirmOrder(cart)
        waitUntil { CheckoutActivity::class.java.name in started(cart) }
        assertTrue(server.requests.any { it.path == "/Cart/MobileValidateCart/1" && it.status == 200 })
    }

    @Test
    fun guestRegistersForCheckout() {
        pastFirstRun()
        // The pair is item 103 with cut type 3, as the server cart check at the end reads it back.
        guestCart(103 to 3)
        val cart = openCart()
        rows(cart, 1)
        confirmOrder(cart)
        dialogWith(R.id.btn_checkout_as_guest).findViewById<View>(R.id.btn_checkout_as_guest).performClick()
        val form = dialogWith(R.id.et_first_name)
        form.findViewById<EditText>(R.id.et_first_name).setText("Sample")
        form.findViewById<EditText>(R.id.et_last_name).setText("Guest")
        form.findViewById<EditText>(R.id.et_contact).setText("501234567")
        form.findViewById<CheckBox>(R.id.checkbox_privacy_policy).isChecked = true
        // With both names, the mobile number and the privacy box filled in, the continue button is
        // enabled.
        assertTrue(form.findViewById<View>(R.id.btn_continue).isEnabled)
        form.findViewById<View>(R.id.btn_continue).performClick()
        waitUntil { CheckoutActivity::class.java.name in started(cart) }
        val guest = server.shop.customers.single { it.guest }
        // The server stores the entered mobile with the 971 prefix added and joins first and last
        // name.
        assertEquals("Sample Guest" to "971501234567", guest.fullName to guest.mobile)
        assertEquals(listOf(103 to 3), server.shop.cartOf(guest.id).map { it.itemId to it.cutTypeId })
        // The guest's server id is kept in preferences; the default of 0 is only what is read back
        // when the key is missing.
        assertEquals(guest.id, preferences.getInt("guest_user_id", 0))
    }
}
