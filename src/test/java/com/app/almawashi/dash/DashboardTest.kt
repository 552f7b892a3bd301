/*
 * Covers the dashboard activity: opening it on a given tab, switching tabs by click and by an
 * EventBus event, and the content of the home page. The home test sets up a guest whose location
 * is in Dubai, plus a review flag that the server turns off. It then checks the category rows, the
 * first row's products, the banner carousel, the announcements screen and the see-all links. Each
 * started screen is read from the dashboard's intents in order.
 */
package com.app.almawashi.dash

import android.Manifest
import android.location.LocationManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.app.almawashi.AlmawashiApplication
import com.app.almawashi.R
import com.app.almawashi.data.model.cart.CartItem
import com.app.almawashi.ui.individual.announcements.AnnouncementsActivity
import com.app.almawashi.ui.individual.itemsdetails.dashboarddetails.DashboardDetailsActivity
import com.app.almawashi.ui.individual.dashboard.DashboardActivity
import com.app.almawashi.ui.individual.itemsdetails.meatitems.MeatItemsActivity
import com.app.almawashi.ui.individual.recipes.AllRecipesActivity
import com.app.almawashi.ui.individual.vendors.VendorsActivity
import com.app.almawashi.utils.OpenCartHelper
import com.asksira.loopingviewpager.LoopingViewPager
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class DashboardTest : DashAppTest() {

    @Test
    fun startOpensTheGivenTabAndTheTabsSwitchPages() {
        pastFirstRun()
        // start launches through the application context, so its intent is taken from the
        // application's shadow.
        DashboardActivity.start(app, 2)
        val dash = launch(DashboardActivity::class.java, shadowOf(app).nextStartedActivity)
        val pager = dash.findViewById<ViewPager>(R.id.dashboardViewPager)
        // Four pages. Page 2 is the cart, whose tab label turns red_dark when it is selected.
        assertEquals(4, pager.adapter!!.count)
        assertEquals(2, pager.currentItem)
        assertEquals(app.getColor(R.color.red_dark), dash.findViewById<TextView>(R.id.tvTabCart).currentTextColor)

        dash.findViewById<View>(R.id.tabMore).performClick()
        assertEquals(3, pager.currentItem)
        // Posting OpenCartHelper on the default bus brings the pager back to the cart page from
        // another page.
        EventBus.getDefault().post(OpenCartHelper())
        assertEquals(2, pager.currentItem)

        // Opened on a page, the dashboard skips the announcements screen.
        waitUntil { server.requests.any { it.path.endsWith("GetSpecialAnnouncements") } }
        waitUntil { dash.findViewById<RecyclerView>(R.id.rvCategories).adapter != null }
        // No intent from the dashboard after its rows loaded means the announcements screen was
        // not opened.
        assertNull(shadowOf(dash).nextStartedActivity)
    }

    @Test
    fun homeShowsBannersRowsAnnouncementsAndTheServersFlags() {
        pastFirstRun()
        // The local flag starts true and the server's flag is false, so the wait below sees false
        // only once the server's settings have been applied.
        AlmawashiApplication.isReviewEnabled = true
        server.shop.settings.isReviewEnabled = false
        // A guest whose device location (in Dubai) is on.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        preferences.putString("Latitude", "25.15")
        preferences.putString("Longitude", "55.22")

        val dash = launch(DashboardActivity::class.java)
        val rows = dash.findViewById<RecyclerView>(R.id.rvCategories)
        val express = dash.findViewById<View>(R.id.linExpress)
        // All three conditions are awaited together because rows, express visibility and the
        // review flag arrive from separate calls.
        waitUntil { rows.adapter != null && express.visibility == View.VISIBLE && !AlmawashiApplication.isReviewEnabled }
        // Nine rows in order, with Vendors at index 7 and Recipes at index 8. The see-all clicks
        // at the end rely on those indexes.
        assertEquals(listOf("Lamb", "Beef", "Goat", "Chicken", "Whole Sheep", "Spices", "Tools", "Vendors", "Recipes"),
            rows.texts(R.id.tvTitle))
        val lamb = rows.row(0).findViewById<RecyclerView>(R.id.rvProducts)
        assertEquals(listOf("Lamb leg", "Lamb chops"), lamb.texts(R.id.tvProductName))
        val banners = dash.findViewById<LoopingViewPager>(R.id.viewpager)
        assertEquals(3, banners.indicatorCount)
        // Finds the banner page by its text among the pager's current children, then clicks its
        // shop-now button. This does not rely on a page's position.
        fun shopNow(banner: String) = (0 until banners.childCount).map { banners.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tvHome).text == banner }.findViewById<View>(R.id.btnShopNow).performClick()
        shopNow("Lamb leg offer")
        // startedNext skips intents started earlier, so each click is matched to the screen it
        // opened.
        val details = startedNext(dash, DashboardDetailsActivity::class.java)
        // The Lamb leg banner carries meat item 101 in its CartItem extra.
        assertEquals(101, (details.getSerializableExtra("meat_item") as CartItem).meatItemId)

        // The announcements show their pictures, fetched from the stub's image address.
        val announcements = launch(AnnouncementsActivity::class.java, startedNext(dash, AnnouncementsActivity::class.java))
        val pictures = announcements.findViewById<LoopingViewPager>(R.id.viewpager)
        assertEquals(2, pictures.indicatorCount)
        // Images load asynchronously, so one child with a drawable is enough to show a picture
        // arrived.
        waitUntil { (0 until pictures.childCount).any { pictures.getChildAt(it).findViewById<ImageView>(R.id.ivHome).drawable != null } }
        assertTrue(server.requests.any { it.path == "/img/announcements/1.png" && it.status == 200 })

        // A special category's banner lists that category's items.
        shopNow("Ramadan offers")
        val offers = launch(MeatItemsActivity::class.java, startedNext(dash, MeatItemsActivity::class.java))
        waitUntil { offers.findViewById<RecyclerView>(R.id.rvItems).texts(R.id.tvProductName) == listOf("Lamb leg") }

        // Row 7 is Vendors and row 8 is Recipes, matching the title order asserted above.
        rows.row(7).findViewById<View>(R.id.tvSeeAll).performClick()
        startedNext(dash, VendorsActivity::class.java)
        rows.row(8).findViewById<View>(R.id.tvSeeAll).performClick()
        startedNext(dash, AllRecipesActivity::class.java)
        // No server call in the whole home flow failed with a 5xx status.
        assertFalse(server.requests.any { it.status >= 500 })
    }
}
