/*
 * Drives the filter screen reached from a category's product list, then checks the results list
 * and the request it came from. The pick helper opens a filter line's bottom sheet, checks the
 * choices it offers and selects one. The choices arrive asynchronously, so the test counts
 * GetCountriesByVendor requests on the stub server to know when each change has reloaded. Each
 * wait must come before the next pick, because the country sheet only fills after the vendor
 * choice has been sent.
 */
package com.app.almawashi.browse

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.almawashi.R
import com.app.almawashi.ui.individual.filterby.FilterByActivity
import com.app.almawashi.ui.individual.itemsdetails.meatitems.MeatItemsActivity
import com.app.almawashi.utils.MeatItemsEnum
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class FilterTest : BrowseAppTest() {

    /** Opens the bottom sheet of the [label]'s "Change" link and picks [choice] in it. */
    private fun pick(filter: FilterByActivity, label: Int, choice: String, offered: List<String>) {
        // The label sits two levels below the line that holds it, and the line's last child is
        // clicked as its "Change" link, so a view placed after the link would make this click the
        // wrong view.
        val line = filter.findViewById<View>(label).parent.parent as ViewGroup
        line.getChildAt(line.childCount - 1).performClick()
        // Earlier picks leave their sheets among the shown dialogs, so the last bottom sheet is
        // the one this click just opened.
        val sheet = ShadowDialog.getShownDialogs().last { it is BottomSheetDialog }.findViewById<RecyclerView>(R.id.rvListItems)
        assertEquals(offered, texts(sheet, R.id.tv_items))
        row(sheet, choice).performClick()
    }

    @Test
    fun filterFromAProductListShowsTheMatchingProducts() {
        pastFirstRun()
        // Home's "see all" of the Beef row, then its "Filter" link.
        val list = startedBy(MeatItemsActivity::class.java) { MeatItemsActivity.start(it, MeatItemsEnum.CATEGORY, 1, 12, "Beef") }
        list.findViewById<View>(R.id.tvFilter).performClick()
        val filter = follow(list, FilterByActivity::class.java)
        val meatTypes = filter.findViewById<RecyclerView>(R.id.rvMeatTypes)
        // The screen asks for countries once when it opens; waiting for exactly one request here
        // keeps the counts of two and three below tied to the choices that follow.
        waitUntil { requested("/Filters/GetCountriesByVendor").size == 1 }
        waitForScreen(listOf("Lamb", "Beef", "Goat", "Chicken")) { texts(meatTypes, R.id.tvMeatType) }
        waitForScreen("Whole") { text(filter, R.id.tv_filter_cut_type_name) }

        // Choosing Beef sends the second countries request and changes the default cut shown from
        // Whole to Steaks.
        row(meatTypes, "Beef").findViewById<View>(R.id.rel_lamb).performClick()
        waitUntil { requested("/Filters/GetCountriesByVendor").size == 2 }
        waitForScreen("Steaks") { text(filter, R.id.tv_filter_cut_type_name) }
        pick(filter, R.id.tv_filter_cut_type_name, "Mince", listOf("All", "Steaks", "Mince"))
        pick(filter, R.id.tv_filter_vendor_name, "Example Butchery", listOf("All", "Example Butchery", "Sample Farms"))
        // The vendor pick sends the third countries request, and the country sheet is filled only
        // after it.
        waitUntil { requested("/Filters/GetCountriesByVendor").size == 3 }
        settle() // the countries show once their sheet opens
        pick(filter, R.id.tv_filter_country_name, "Brazil", listOf("All", "Brazil"))
        assertEquals("Brazil", text(filter, R.id.tv_filter_country_name))

        // The results button is found by its text under the whole window.
        viewWithText(filter.window.decorView, app.getString(R.string.browse_show_results))!!.performClick()
        val results = follow(filter, MeatItemsActivity::class.java)
        waitUntil { products(results) == listOf("Beef mince") }
        assertEquals("Beef", text(results, R.id.tv_title))
        // The last filter request must carry every chosen filter as an id, plus the category 1 and
        // special category 12 the list was started with.
        val query = requested("/Filters/FilterMeatItems").last().query!!
        listOf("MeatTypeId=2", "CutTypeId=4", "VendorId=1", "CountryOfOriginId=4", "CategoryId=1", "SpecialCatId=12")
            .forEach { assertTrue(query, it in query) }
    }
}
