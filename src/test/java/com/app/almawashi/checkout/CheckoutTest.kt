/*
 * Takes a signed-in customer through the checkout's three steps (address, delivery date, payment)
 * and then the confirm button, using the CheckoutAppTest helpers. Each test seeds the server cart
 * with server.cart before it opens the checkout, because the screen loads its addresses and
 * delivery dates from the server. Afterwards the tests check the order the server stored, its
 * totals, what stays in the cart and the order details screen the checkout leads to. Other cases
 * covered are promo code and points, the popups for missing terms or date, server refusals, an
 * express split, and the pickup, charity and Eid variants that the cart's items choose.
 */
package com.app.almawashi.checkout

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.app.almawashi.R
import com.app.almawashi.stubserver.totalsOf
import com.app.almawashi.ui.individual.more.order.orderdetails.OrderDetailsActivity
import com.app.almawashi.utils.dialogs.DeliveryTypeCountinuePopupDialog
import com.app.almawashi.utils.dialogs.PopupDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.DayOfWeek
import java.time.LocalDate

class CheckoutTest : CheckoutAppTest() {

    /**
     * Gives null when the latest dialog is not a PopupDialog, so a comparison simply fails instead
     * of throwing.
     */
    private fun popupMessage() = (ShadowDialog.getLatestDialog() as? PopupDialog)?.findViewById<TextView>(R.id.tvMessage)?.text?.toString()

    @Test
    fun customerChecksOutPayingCashWithPromoAndPoints() {
        signInCustomer(1)
        // Each Triple is item id, quantity and cut type id; item 109 goes in with cut type 0.
        server.cart(1, Triple(101, 2, 2), Triple(109, 1, 0))
        val a = checkoutToConfirm(express = true, method = R.id.rbCacheOnDelivery)
        a.v<EditText>(R.id.etPromoCode).setText("save10")
        // Position 2 redeems 100 points, which the screen turns into the -10.00 checked below.
        pick(a.v(R.id.spnRedeemPoints), 2)   // 0, 50, 100 points
        a.v<View>(R.id.btnApplyContinue).performClick()
        // Applying the promo is asynchronous, so the test waits for its discount line before
        // reading the points and the total.
        waitUntil { a.v<TextView>(R.id.tvDiscountPromo).text.toString() == "-11.80" }
        assertEquals("-10.00", a.v<TextView>(R.id.tvReedemAmount).text.toString())
        assertEquals("AED 116.76", a.v<TextView>(R.id.tvTotalPrice).text.toString())

        a.v<CheckBox>(R.id.cbTerms).performClick()
        a.v<EditText>(R.id.etOrderComments).setText("Leave at the door")
        // A successful confirm finishes the checkout, which is the signal that the order was
        // posted.
        a.v<View>(R.id.tvConfirmOrder).performClick()
        waitUntil { a.isFinishing }
        val order = server.shop.orders.last()
        assertEquals(listOf(101 to 2, 109 to 1), order.lines.map { it.itemId to it.qty })
        assertEquals(deliveryDay().toString(), order.deliveryDate.take(10))
        // The promo code typed in lower case is stored upper-cased as SAVE10.
        assertEquals(listOf("CASH", "Leave at the door", "SAVE10"), listOf(order.payment, order.note, order.promoCode))
        // The server recomputes the stored order's total, and it must match the 116.76 shown on
        // screen; the delta absorbs floating-point error.
        assertEquals(116.76, server.shop.totalsOf(order).total, 0.001)
        assertTrue(server.shop.cartOf(1).isEmpty())
        // This is customer 1's point balance as kept by the server once the order is placed with
        // 100 points redeemed.
        assertEquals(20, server.shop.customer(1)!!.rewardPoints)
        // Follows the activity the finishing checkout started, which is the new order's details.
        val details = follow(a, OrderDetailsActivity::class.java)
        waitUntil { details.v<TextView>(R.id.tv_order_id).text.toString() == order.code }
    }

    @Test
    fun promoCodeAndPointsAreChecked() {
        signInCustomer(2)   // no reward points
        server.cart(2, Triple(102, 1, 2))
        val a = checkoutToConfirm(express = false, method = R.id.rbCacheOnDelivery)
        // With no points, the redeem spinner is hidden and the message shows a count of 0.
        assertEquals(View.GONE, a.v<View>(R.id.spnRedeemPoints).visibility)
        assertEquals(a.getString(R.string.no_points_to_redeem, "0"), a.v<TextView>(R.id.tvPointsNum).text.toString())

        // Applying with an empty promo field shows the error_promo text somewhere on the screen
        // rather than as a field error.
        a.v<View>(R.id.btnApplyContinue).performClick()
        waitUntil { a.getString(R.string.error_promo) in texts(a.window.decorView) }

        a.v<EditText>(R.id.etPromoCode).setText("OLDDEAL")   // no longer offered
        a.v<View>(R.id.btnApplyContinue).performClick()
        waitUntil { a.v<EditText>(R.id.etPromoCode).error?.toString() == a.getString(R.string.invalid_promo) }
        // A refused code leaves the discount at -0.00.
        assertEquals("-0.00", a.v<TextView>(R.id.tvDiscountPromo).text.toString())
    }

    @Test
    fun theDateAndTheTermsAreCheckedBeforePayingByLinkAndTheOrderKeepsItsVat() {
        signInCustomer(1)
        server.cart(1, Triple(101, 1, 1), Triple(102, 3, 2))   // 166.50 + delivery 10 + package 5
        val a = openCheckout()
        continueWithAddress(a, express = true)
        // A Friday date shows the blocked-days message and keeps step 2's continue disabled until
        // an allowed day is picked.
        pickDate(a, deliveryDay(DayOfWeek.FRIDAY))   // no delivery on Fridays
        assertEquals(View.VISIBLE, a.v<View>(R.id.tvBlockDaysMessage).visibility)
        assertFalse(a.v<View>(R.id.btnContinue2).isEnabled)
        pickDate(a, deliveryDay())
        a.v<View>(R.id.btnContinue2).performClick()
        a.v<View>(R.id.rbPaymentLink).performClick()
        a.v<View>(R.id.btnContinue3).performClick()
        // Skip passes over the promo and points step without applying anything.
        a.v<View>(R.id.btnSkip).performClick()

        a.v<View>(R.id.tvConfirmOrder).performClick()
        // The terms check runs on the device before any request, so the popup can be read without
        // waiting.
        assertEquals(a.getString(R.string.accept_terms_conditions_first), popupMessage())
        a.v<CheckBox>(R.id.cbTerms).performClick()
        // Another address: its dates are asked again and the chosen date is dropped.
        pick(a.v(R.id.spnDeliveryAddresses), 1)
        // Choosing the second address (id 2, as the stored order confirms) requests its dates
        // again and clears the chosen date.
        waitUntil { server.requests.any { it.path == "/User/GetDeliveryDates/2/3/1" } && a.v<TextView>(R.id.tvChooseDate).text.isEmpty() }
        a.v<View>(R.id.tvConfirmOrder).performClick()
        assertEquals(a.getString(R.string.select_delivery_date), popupMessage())
        // Neither refusal reaches the server: no checkout POST has been sent yet.
        assertTrue(server.requests.none { it.verb == "POST" && it.path == "/User/UserCheckout" })

        pickDate(a, deliveryDay())
        assertEquals("9.08", a.v<TextView>(R.id.tvVat).text.toString())   // 5 % of 181.50 = 9.075
        a.v<View>(R.id.tvConfirmOrder).performClick()
        waitUntil { a.isFinishing }
        // The order keeps the second address and the payment-link method.
        assertEquals(listOf("PAYMENTLINK", 2), server.shop.orders.last().let { listOf(it.payment, it.addressId) })
        val details = follow(a, OrderDetailsActivity::class.java)
        waitUntil { details.v<TextView>(R.id.tv_ordered_vat).text.toString() == "9.08" }
    }

    @Test
    fun serverRefusalsShowTheirMessage() {
        signInCustomer(1)
        server.cart(1, Triple(102, 1, 2))
        val a = checkoutToConfirm(express = false, method = R.id.rbCacheOnDelivery)
        a.v<View>(R.id.btnSkip).performClick()
        a.v<CheckBox>(R.id.cbTerms).performClick()
        // The cart is emptied on the server only, so the app still believes it holds items.
        server.shop.cartOf(1).clear()   // ordered meanwhile on another device
        a.v<View>(R.id.tvConfirmOrder).performClick()
        // The server's refusal message is shown in a popup, and the checkout stays open.
        waitUntil { popupMessage() == "Your cart is empty" }
        assertFalse(a.isFinishing)

        // Someone else's order: the order details show the HTTP error.
        val intent = android.content.Intent(app, OrderDetailsActivity::class.java).putExtra("order_id", "5002")
        // Order 5002 is not customer 1's, so the details screen gets a 404 from the server and
        // shows it in a toast.
        launch(OrderDetailsActivity::class.java, intent)
        waitUntil { ShadowToast.getTextOfLatestToast()?.startsWith("HTTP 404") == true }
    }

    @Test
    fun expressItemsGoAloneTomorrowAndTheRestStaysInTheCart() {
        signInCustomer(1)
        // With no blocked days left, tomorrow is always a valid express day whatever the weekday.
        server.shop.checkout.blockedDays.clear()
        server.cart(1, Triple(101, 1, 1), Triple(103, 1, 3))   // lamb leg goes express, beef steak doesn't
        val a = openCheckout()
        a.v<View>(R.id.btnContinue1).performClick()
        waitUntil { ShadowDialog.getLatestDialog() is DeliveryTypeCountinuePopupDialog }
        // The express choice keeps only express items, so the subtotal is the single lamb leg at
        // 48.00 without the beef steak.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnexpress).performClick()
        assertEquals("48.00", a.v<TextView>(R.id.tvSubtotal).text.toString())

        // Express delivery uses the app's own day and time dialogs instead of the date picker.
        a.v<View>(R.id.tvChooseDate).performClick()   // today or tomorrow, then tomorrow's time slot
        ShadowDialog.getLatestDialog().run { findViewById<View>(R.id.tvTmorrow).performClick(); findViewById<View>(R.id.tv_done).performClick() }
        ShadowDialog.getLatestDialog().run { findViewById<View>(R.id.tvtime).performClick(); findViewById<View>(R.id.tvTimedone).performClick() }
        // The first time slot offered is 10:00-12:00.
        assertEquals("10:00-12:00", a.v<TextView>(R.id.tvChooseTime).text.toString())
        assertTrue(a.v<View>(R.id.btnContinue2).isEnabled)
        a.v<View>(R.id.btnContinue2).performClick()
        a.v<View>(R.id.rbCacheOnDelivery).performClick()
        a.v<View>(R.id.btnContinue3).performClick()
        a.v<View>(R.id.btnSkip).performClick()
        a.v<CheckBox>(R.id.cbTerms).performClick()
        a.v<View>(R.id.tvConfirmOrder).performClick()
        waitUntil { a.isFinishing }
        val order = server.shop.orders.last()
        // Only item 101 is ordered, as delivery type "Fast", dated tomorrow.
        assertEquals(listOf(listOf(101), "Fast", LocalDate.now().plusDays(1).toString()),
            listOf(order.lines.map { it.itemId }, order.deliveryType, order.deliveryDate.take(10)))
        // The beef steak stays in the server cart for a later order.
        assertEquals(listOf(103), server.shop.cartOf(1).map { it.itemId })
    }

    @Test
    fun theCartDecidesPickupCharityOrEid() {
        signInCustomer(1)
        server.cart(1, Triple(102, 1, 2))
        val a = openCheckout()
        // Choosing pickup switches the address spinner to pickup locations, and the layout pass
        // makes the spinner report its selection.
        a.v<View>(R.id.rbNormalPickup).performClick()
        layout(a)
        // 901 is the pickup location's id, which the stored order also carries.
        waitUntil { server.requests.any { it.path == "/User/GetDeliveryDates/901/3/1" } }
        settle()
        waitForScreen("0.00") { a.v<TextView>(R.id.tvDeliveryCharges).text.toString() }
        continueWithAddress(a, express = false)
        // Pickup allows today, except on a Friday, when the next day is used.
        pickDate(a, LocalDate.now().let { if (it.dayOfWeek == DayOfWeek.FRIDAY) it.plusDays(1) else it })   // pickup: from today
        a.v<View>(R.id.btnContinue2).performClick()
        a.v<View>(R.id.rbCacheOnDelivery).performClick()
        a.v<View>(R.id.btnContinue3).performClick()
        a.v<View>(R.id.btnSkip).performClick()
        a.v<CheckBox>(R.id.cbTerms).performClick()
        a.v<View>(R.id.tvConfirmOrder).performClick()
        waitUntil { a.isFinishing }
        // A pickup order has no address (0) and no delivery charge.
        assertEquals(listOf(901, 0, 0.0), server.shop.orders.last().let { listOf(it.pickupLocationId, it.addressId, it.deliveryCharge) })

        // A charity sheep: a charity instead of an address, paid online only.
        server.cart(1, Triple(108, 1, 0))
        // The new cart holds only item 108, so the checkout shows charity addresses and asks for
        // the dates of charity 951.
        val charity = openCheckout()
        assertEquals("Sample Charity Kitchen", charity.v<Spinner>(R.id.spnCharityAddresses).selectedItem)
        assertTrue(server.requests.any { it.path == "/User/GetDeliveryDates/951/1/1" })
        // Cash on delivery is hidden and the online-only note is shown.
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(R.id.rbCacheOnDelivery, R.id.tvOnlinePaymentOnly).map { charity.v<View>(it).visibility })

        // An Eid sheep: Eid days instead of the date picker, Eid locations to pick up from.
        server.cart(1, Triple(107, 1, 1))
        val eid = openCheckout()
        // An Eid item replaces the date picker with the Eid dates spinner and offers Eid pickup
        // locations.
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(R.id.tvChooseDate, R.id.rlEidSacrificaDates).map { eid.v<View>(it).visibility })
        assertEquals("First day of Eid", eid.v<Spinner>(R.id.spnEidDate).selectedItem)
        assertEquals("Example Eid Yard", eid.v<Spinner>(R.id.spnPickupAddresses).adapter.getItem(0))
    }
}
