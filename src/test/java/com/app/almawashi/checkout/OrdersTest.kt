/*
 * Covers the screens that follow an order: the order history list, the order details with their
 * totals and pay-again button, and order feedback. The orders come from the stub server's shop,
 * either already seeded there or added by a test as a ShopOrder. Details are opened by tapping a
 * history row, or launched directly with the order id as a string extra and a show_feedback flag.
 * Guest mode is set by clearing login_success and storing guest_user_id in preferences rather than
 * by logging in.
 */
package com.app.almawashi.checkout

import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.almawashi.R
import com.app.almawashi.stubserver.ShopOrder
import com.app.almawashi.stubserver.ShopOrderLine
import com.app.almawashi.ui.individual.checkout.payment.OnlinePaymentActivity
import com.app.almawashi.ui.individual.more.order.feedback.CustomerFeedbackActivity
import com.app.almawashi.ui.individual.more.order.orderdetails.OrderDetailsActivity
import com.app.almawashi.ui.individual.more.order.orderhistory.OrderHistoryActivity
import com.app.almawashi.utils.dialogs.UserFeedbackDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class OrdersTest : CheckoutAppTest() {

    /**
     * The order id travels as text, and feedback = true makes the screen show the feedback dialog
     * as it opens.
     */
    private fun details(orderId: Int, feedback: Boolean) = launch(OrderDetailsActivity::class.java,
        Intent(app, OrderDetailsActivity::class.java).putExtra("order_id", "$orderId").putExtra("show_feedback", feedback))

    private fun text(a: android.app.Activity, id: Int) = a.v<TextView>(id).text.toString()

    @Test
    fun orderHistoryListsTheCustomersOrdersAndOpensOne() {
        signInCustomer(1)
        val history = launch(OrderHistoryActivity::class.java)
        val list = history.v<RecyclerView>(R.id.rv_item_code)
        // The expected row count counts only customer 1's non-corporate orders, so corporate
        // orders must not be listed.
        val orders = server.shop.orders.count { it.customerId == 1 && !it.corporate }
        waitUntil { list.adapter?.itemCount == orders }
        // The layout pass creates the view holders that findViewHolderForAdapterPosition reads.
        layout(history)
        // IND-5007: 3 x 12.00 + delivery 15.00, VAT 5%.
        val row = (0 until orders).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
            .single { "${history.getString(R.string.order_code)} IND-5007" in texts(it) }
        // Worked: 3 × 12 + 15 = 51, and 51 × 1.05 = 53.55; status and total are separate texts
        // with the leading space and colon shown.
        assertTrue(texts(row).containsAll(listOf(" READY", ": AED 53.55")))
        row.performClick()
        val details = follow(history, OrderDetailsActivity::class.java)
        waitUntil { text(details, R.id.tv_order_id) == "IND-5007" }
        // substringAfter drops the currency prefix in front of the amount.
        assertEquals("53.55", text(details, R.id.tv_ordered_total_amount).substringAfter(' '))

        // A guest's history and order summary.
        val guest = server.guest()
        // One line of two chickens at 18.00, giving the 36.00 subtotal checked at the end.
        server.shop.orders += ShopOrder(id = 5101, code = "IND-5101", customerId = guest.id, addressId = server.shop.addressesOf(guest.id)[0].id,
            creationDate = server.shop.nowText(), deliveryDate = server.shop.nowText(),
            lines = mutableListOf(ShopOrderLine(id = 9101, itemId = 106, qty = 2, unitPrice = 18.0, status = "PLACED")))
        // With login_success false, the history is loaded for the guest id in preferences.
        preferences.putBoolean("login_success", false)
        preferences.putInt("guest_user_id", guest.id)
        val guestHistory = launch(OrderHistoryActivity::class.java)
        val guestList = guestHistory.v<RecyclerView>(R.id.rv_item_code)
        waitUntil { guestList.adapter?.itemCount == 1 }
        layout(guestHistory)
        guestList.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val summary = follow(guestHistory, OrderDetailsActivity::class.java)
        waitUntil { text(summary, R.id.tv_order_id) == "IND-5101" }
        assertEquals("36.00", text(summary, R.id.tv_ordered_sub_total))
    }

    @Test
    fun anUnpaidCardOrderIsPaidAgainFromItsDetails() {
        signInCustomer(1)
        val shop = server.shop
        val order = ShopOrder(id = shop.nextId("order"), customerId = 1, addressId = 1, payment = "CREDITCARD", creationDate = shop.nowText(),
            deliveryDate = shop.nowText(), deliveryCharge = 10.0, packageCharge = 5.0,
            lines = mutableListOf(ShopOrderLine(id = shop.nextId("orderLine"), itemId = 101, qty = 1, cutTypeId = 1, unitPrice = 48.0, status = "PLACED")))
        // The code is set after construction because it is built from the id nextId just gave.
        order.code = "IND-${order.id}"
        shop.orders += order
        val d = details(order.id, feedback = false)
        waitUntil { text(d, R.id.tv_order_id) == order.code }
        // Worked: 48 + 10 delivery + 5 package = 63, the VAT is 5 % of that, 3.15, and the total
        // is 66.15; the payment id shows pending_payment while unpaid.
        assertEquals(listOf("CREDITCARD", "48.00", "3.15", "AED 66.15", d.getString(R.string.pending_payment)),
            listOf(R.id.tv_order_payment_method, R.id.tv_ordered_sub_total, R.id.tv_ordered_vat, R.id.tv_ordered_total_amount, R.id.tv_payment_id).map { text(d, it) })
        assertEquals("Villa 12, Street 5", text(d, R.id.tv_full_address).substringBefore(", Al Barsha"))

        d.v<View>(R.id.btn_pay_now).performClick()
        // The pay button starts the payment screen asynchronously, so the test waits for it before
        // following it.
        waitUntil { shadowOf(d).peekNextStartedActivity() != null }
        val pay = follow(d, OnlinePaymentActivity::class.java)
        // The order is marked paid before the gateway redirect, so the details reopened afterwards
        // read it as paid.
        order.paid = true   // the billing service took the payment
        payOnGatewayPage(pay)
        val paid = follow(pay, OrderDetailsActivity::class.java)
        // The paid order shows its transaction id, and the pay button is hidden.
        waitUntil { text(paid, R.id.tv_payment_id) == "TXN-${order.id}" }
        assertEquals(View.GONE, paid.v<View>(R.id.btn_pay_now).visibility)
    }

    @Test
    fun feedbackOnAnOrder() {
        signInCustomer(1)
        val d = details(5003, feedback = true)
        val dialog = ShadowDialog.getLatestDialog() as UserFeedbackDialog
        waitUntil { text(d, R.id.tv_order_id) == "IND-5003" }
        dialog.findViewById<View>(R.id.btnSubmitFeedback).performClick()
        // Submitting with no emoji selected only shows a toast and leaves the dialog open.
        assertEquals(d.getString(R.string.select_emoji_before_submit), ShadowToast.getTextOfLatestToast())
        dialog.findViewById<View>(R.id.emojiWowView).performClick()
        dialog.findViewById<View>(R.id.btnSubmitFeedback).performClick()
        waitUntil { !dialog.isShowing }
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast())
        // The wow emoji is stored on the order as rating 3.
        assertEquals(3, server.shop.order(5003)!!.rating)

        // The customer feedback screen, from the order history's title action.
        val history = launch(OrderHistoryActivity::class.java)
        history.v<View>(R.id.tv_title_action).performClick()
        val feedback = follow(history, CustomerFeedbackActivity::class.java)
        feedback.v<View>(R.id.rlGoodExperience).performClick()
        // Compares backgrounds by the drawable resource they were created from.
        fun res(d: Drawable) = shadowOf(d).createdFromResId
        // The tapped option gets the pressed background, while the others keep the default one.
        assertEquals(R.drawable.bg_emotion_pressed, res(feedback.v<View>(R.id.rlGoodExperience).background))
        assertEquals(R.drawable.bg_category_item, res(feedback.v<View>(R.id.rlWowExperience).background))
        feedback.v<View>(R.id.img_close).performClick()
        assertTrue(feedback.isFinishing)
    }
}
