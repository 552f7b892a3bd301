/*
 * Checks the product details screen: what it shows for an item, how a cut changes its price, the
 * full-screen image and share actions, and the "notify me when available" flow for customers and
 * guests. The details helper starts the screen the way the lists do, with a listed item, and
 * returns only once the name is filled, since the details load asynchronously. Tests change stub
 * server stock and the stored login between taps to reach each branch of the screen, so these
 * changes must come before the tap they are meant to affect.
 */
package com.app.almawashi.browse

import android.content.Intent
import android.view.View
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.app.almawashi.R
import com.app.almawashi.ui.individual.itemsdetails.dashboarddetails.DashboardDetailsActivity
import com.app.almawashi.ui.individual.itemsdetails.dashboarddetails.FullScreenImageActivity
import com.app.almawashi.ui.individual.itemsdetails.meatitems.MeatItemsActivity
import com.app.almawashi.utils.MeatItemsEnum
import com.app.almawashi.utils.dialogs.LoginPopupDialog
import com.app.almawashi.utils.dialogs.NotifyMeWhenAvailableDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class ProductDetailsTest : BrowseAppTest() {

    /**
     * Opening a new screen each time lets a test see how the screen looks after a reload, for
     * example once the server's stock or the stored login has changed.
     */
    private fun details(itemId: Int): DashboardDetailsActivity {
        val details = startedBy(DashboardDetailsActivity::class.java) { DashboardDetailsActivity.start(it, listed(itemId)) }
        // Until the name is filled the layout still holds its empty views, and assertions made
        // then would read those.
        waitUntil { text(details, R.id.tv_item_details_name).isNotEmpty() }
        return details
    }

    @Test
    fun productDetailsFromTheList() {
        pastFirstRun()
        val list = startedBy(MeatItemsActivity::class.java) { MeatItemsActivity.start(it, MeatItemsEnum.CATEGORY, 1, 11, "Lamb") }
        waitUntil { products(list).isNotEmpty() }
        row(list.findViewById(R.id.rvItems), "Lamb leg").findViewById<View>(R.id.ivProduct).performClick()
        val details = follow(list, DashboardDetailsActivity::class.java)
        waitUntil { text(details, R.id.tv_item_details_name) == "Lamb leg" }
        // The details screen formats the price as price/unit with two decimals, unlike the list
        // rows' "AED 48.0 / 1 kg".
        assertEquals("48.00/1 kg", text(details, R.id.tv_item_details_amount))
        assertEquals(app.getString(R.string.stock), text(details, R.id.tv_item_details_avail_name))
        assertEquals(app.getString(R.string.max_avail_per_order) + " 5", text(details, R.id.tv_item_details_max_order))
        assertEquals("Example Butchery", text(details, R.id.tv_item_details_vendor_name))
        assertEquals("2 " + app.getString(R.string.count_review), text(details, R.id.tv_item_details_reviews))
        // Both sides are sorted so the check does not depend on the order in which the server
        // returns the reviews.
        assertEquals(listOf("Test Customer", "Sample Buyer").sorted(),
            texts(details.findViewById<RecyclerView>(R.id.rvReviews), R.id.tvReviewerName).sorted())

        // The cut's price is added to the unit price.
        val cuts = details.findViewById<Spinner>(R.id.spinner_cutting_types)
        // Position 0 is a "None" entry, so index 2 below selects Curry cut.
        assertEquals(listOf("None", "Whole", "Curry cut", "Quarters"), (0 until cuts.count).map { cuts.getItemAtPosition(it) })
        cuts.setSelection(2)
        // 48.00 becomes 53.00, so in the stub data Curry cut adds 5.00 per kg.
        waitUntil { text(details, R.id.tv_item_details_amount) == "53.00/1 kg" }

        details.findViewById<View>(R.id.img_item_details).performClick()
        // The image opens through an intent; the test launches that intent itself and then taps
        // the close button.
        val image = shadowOf(details).nextStartedActivity
        assertEquals(FullScreenImageActivity::class.java.name, image.component?.className)
        launch(FullScreenImageActivity::class.java, image).findViewById<View>(R.id.imgCloseFullImage).performClick()

        details.findViewById<View>(R.id.tvShare).performClick()
        val share = shadowOf(details).nextStartedActivity
        // Sharing wraps a send intent in a chooser, and the sent text must contain the shop's
        // link.
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        val sent = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.contains("http://www.shop.example/"))
    }

    @Test
    fun notifyMeWhenBackInStock() {
        signInCustomer(1)
        // Item 104 is out of stock in the stub data, which is why the notify link is visible.
        val details = details(104)
        val notify = details.findViewById<View>(R.id.linear_lay_notify_available)
        assertEquals(View.VISIBLE, notify.visibility)
        notify.performClick()
        (ShadowDialog.getLatestDialog() as NotifyMeWhenAvailableDialog).findViewById<View>(R.id.btnNotify).performClick()
        // The popup appears only after the server answers, so the test waits for it instead of
        // reading it at once.
        waitUntil { popupMessage() != null }
        assertEquals("We will notify you when Beef mince is available", popupMessage())
        // Exactly one notification is stored, for customer 1 and item 104.
        assertEquals(listOf(1 to 104), server.shop.stockNotifications.map { it.customerId to it.itemId })
        // After a successful request the link loses its click listener, and a newly opened screen
        // for the same item has none either, so the request cannot be sent twice.
        assertFalse(notify.hasOnClickListeners())
        // Later visits show the request as made.
        assertFalse(details(104).findViewById<View>(R.id.linear_lay_notify_available).hasOnClickListeners())

        // A guest is asked to log in.
        preferences.putBoolean("login_success", false)
        // Clearing the login flag and the token makes the next details screen treat the user as a
        // guest.
        preferences.putString("user_token", "")
        details(104).findViewById<View>(R.id.linear_lay_notify_available).performClick()
        // A guest gets the login popup instead of the notify dialog.
        val login = ShadowDialog.getLatestDialog() as LoginPopupDialog
        assertEquals(app.getString(R.string.login_activate_notify), popupMessage())
        assertTrue(login.isShowing)
        // The customer's earlier notification is still the only one stored.
        assertEquals(1, server.shop.stockNotifications.size)
    }

    @Test
    fun outOfStockRequiredCutAndErrors() {
        signInCustomer(1)
        // Out of stock in the list: "add" opens the details, which offer "notify me" instead.
        val list = startedBy(MeatItemsActivity::class.java) { MeatItemsActivity.start(it, MeatItemsEnum.CATEGORY, 1, 12, "Beef") }
        waitUntil { products(list) == listOf("Beef steak", "Beef mince") }
        // The add button of an out-of-stock row opens the details instead of adding; the check for
        // no cart requests at the end of the test covers this tap too.
        row(list.findViewById(R.id.rvItems), "Beef mince").findViewById<View>(R.id.btnAddToCart).performClick()
        val details = follow(list, DashboardDetailsActivity::class.java)
        waitUntil { text(details, R.id.tv_item_details_name) == "Beef mince" }
        assertEquals(app.getString(R.string.out_of_stock), text(details, R.id.tv_item_details_avail_name))
        // The add-to-cart, quantity and per-order maximum views are all hidden while the item is
        // out of stock.
        listOf(R.id.linear_lay_add_cart, R.id.llQuantityView, R.id.tv_item_details_max_order)
            .forEach { assertEquals(View.GONE, details.findViewById<View>(it).visibility) }

        // Back in stock before the tap: the server refuses, the app shows its message.
        server.shop.item(104)!!.stock = 3
        // The open screen still shows out of stock, but the server now holds 3, so it refuses the
        // notification and its message is shown unchanged.
        details.findViewById<View>(R.id.linear_lay_notify_available).performClick()
        (ShadowDialog.getLatestDialog() as NotifyMeWhenAvailableDialog).findViewById<View>(R.id.btnNotify).performClick()
        waitUntil { popupMessage() != null }
        assertEquals("Beef mince is in stock", popupMessage())
        assertTrue(server.shop.stockNotifications.isEmpty())

        // An item priced by cut needs a cut before it goes to the cart; 3 units left is low stock.
        val mince = details(104)
        // Reopening loads the new stock of 3, which the screen labels as low stock.
        assertEquals(app.getString(R.string.low_stock), text(mince, R.id.tv_item_details_avail_name))
        // Mince needs a cut, so tapping add without one shows the cut validation and sends nothing
        // to the cart.
        mince.findViewById<View>(R.id.linear_lay_add_cart).performClick()
        assertEquals(View.VISIBLE, mince.findViewById<View>(R.id.tv_cutting_type_validation).visibility)
        assertTrue(requested("/Cart/").isEmpty())
    }
}
