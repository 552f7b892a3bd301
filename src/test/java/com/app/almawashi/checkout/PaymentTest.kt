/*
 * Drives card checkouts end to end against the test server, once for a signed-in customer and once
 * for a guest. Each test brings checkout up to confirmation, confirms, and then checks the order
 * the server stored. It then follows into the online payment screen, where the gateway's answer
 * makes the app show its declined-transaction popup. Closing that popup leads to the order
 * history, whose rows are checked against the server's orders.
 */
package com.app.almawashi.checkout

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.almawashi.R
import com.app.almawashi.ui.individual.checkout.payment.OnlinePaymentActivity
import com.app.almawashi.ui.individual.more.order.orderhistory.OrderHistoryActivity
import com.app.almawashi.utils.dialogs.PopupDialogWithCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class PaymentTest : CheckoutAppTest() {

    @Test
    fun payingByCardTheGatewayAnswersUnpaid() {
        signInCustomer(1)
        server.cart(1, Triple(103, 1, 3))
        val a = checkoutToConfirm(express = false, method = R.id.rbCredit)
        a.v<View>(R.id.btnSkip).performClick()
        a.v<CheckBox>(R.id.cbTerms).performClick()
        a.v<View>(R.id.tvConfirmOrder).performClick()
        // Confirming closes the checkout screen. The server's order list is read only after that,
        // so its last order is the one just placed.
        waitUntil { a.isFinishing }
        val order = server.shop.orders.last()
        // Comparing one list gives one failure message showing customer, payment method and item
        // together.
        assertEquals(listOf(1, "CREDITCARD", 103), listOf(order.customerId, order.payment, order.lines.single().itemId))
        assertTrue(server.shop.cartOf(1).isEmpty())

        val pay = follow(a, OnlinePaymentActivity::class.java)
        payOnGatewayPage(pay)
        val dialog = ShadowDialog.getLatestDialog() as PopupDialogWithCallback
        assertEquals(pay.getString(R.string.transaction_declined), dialog.findViewById<TextView>(R.id.tvMessage).text.toString())
        dialog.findViewById<View>(R.id.tvClose).performClick()
        // order is the server's own record, so this reads its state after the declined payment.
        assertFalse(order.paid)

        // The order history has the order (newest first), still to be paid.
        val history = follow(pay, OrderHistoryActivity::class.java)
        val list = history.v<RecyclerView>(R.id.rv_item_code)
        // The row count must equal all of customer 1's non-corporate orders on the server, so the
        // check never runs on a list that is still loading.
        waitUntil { list.adapter?.itemCount == server.shop.orders.count { it.customerId == 1 && !it.corporate } }
        // findViewHolderForAdapterPosition returns null for rows that are not yet bound, so a
        // layout pass comes first.
        layout(history)
        assertTrue(texts(list.findViewHolderForAdapterPosition(0)!!.itemView)
            .containsAll(listOf("${history.getString(R.string.order_code)} ${order.code}", " PLACED")))
    }

    @Test
    fun aGuestChecksOutByCard() {
        pastFirstRun()
        val guest = server.guest()
        // Writing the guest's id and login flag into preferences is what makes the app run as this
        // guest.
        preferences.putInt("guest_user_id", guest.id)
        preferences.putBoolean("guest_login_success", true)
        server.cart(guest.id, Triple(106, 1, 7))
        val a = checkoutToConfirm(express = true, method = R.id.rbCredit)   // guests skip the promo step and pay online
        a.v<CheckBox>(R.id.cbTerms).performClick()
        a.v<View>(R.id.tvConfirmOrder).performClick()
        waitUntil { a.isFinishing }
        assertEquals(listOf(guest.id, "CREDITCARD"), server.shop.orders.last().let { listOf(it.customerId, it.payment) })
        val pay = follow(a, OnlinePaymentActivity::class.java)
        payOnGatewayPage(pay)
        (ShadowDialog.getLatestDialog() as PopupDialogWithCallback).findViewById<View>(R.id.tvClose).performClick()
        val history = follow(pay, OrderHistoryActivity::class.java)
        // The new guest has exactly one order, so the history settles at one row.
        waitUntil { history.v<RecyclerView>(R.id.rv_item_code).adapter?.itemCount == 1 }
    }
}
