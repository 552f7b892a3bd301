/*
 * Checks the product list screen when it is opened for a category, a vendor, a recipe, a search
 * and an item code, reading its rows and the stub server's request log. The stub's page size is
 * set before each list starts; with a page size of 1 the paging shows up in the requested paths.
 * Rows load asynchronously, so each check waits for the list's contents rather than reading them
 * at once.
 */
package com.app.almawashi.browse

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.almawashi.R
import com.app.almawashi.data.model.category.categories.CategoriesListsItem
import com.app.almawashi.data.model.category.categories.ItemCodeListItem
import com.app.almawashi.ui.individual.dashboard.DashboardActivity
import com.app.almawashi.ui.individual.itemsdetails.categoryitemcode.CategoryItemCodeActivity
import com.app.almawashi.ui.individual.itemsdetails.meatitems.MeatItemsActivity
import com.app.almawashi.utils.MeatItemsEnum
import org.junit.Assert.assertEquals
import org.junit.Test

class ProductListTest : BrowseAppTest() {

    @Test
    fun productListsByCategoryVendorAndRecipe() {
        pastFirstRun()
        // With one item per page the two lamb items take two requests, whose paths differ only in
        // the segment after 11, going from 0 to 1.
        server.shop.browsePageSize = 1
        // Home's "see all" of the Lamb row: one item per page, the second page loads on scrolling.
        val lamb = startedBy(MeatItemsActivity::class.java) { MeatItemsActivity.start(it, MeatItemsEnum.CATEGORY, 1, 11, "Lamb") }
        // Both items are present only after the second page has arrived.
        waitUntil { products(lamb) == listOf("Lamb leg", "Lamb chops") }
        assertEquals("Lamb", text(lamb, R.id.tv_title))
        assertEquals(listOf("/MobileCategory/GetMeatItemsByCategoryID/1/11/0/0", "/MobileCategory/GetMeatItemsByCategoryID/1/11/1/0"),
            requested("/MobileCategory/GetMeatItemsByCategoryID").map { it.path })
        val leg = row(lamb.findViewById(R.id.rvItems), "Lamb leg")
        // List rows show the currency and one decimal, unlike the details screen's "48.00/1 kg".
        assertEquals("AED 48.0 / 1 kg", leg.findViewById<TextView>(R.id.tvProductPrice).text.toString())
        assertEquals("Example Butchery", leg.findViewById<TextView>(R.id.tvVendor).text.toString())

        // A vendor from home: its special categories, then its items; a category narrows them.
        server.shop.browsePageSize = 10
        val vendor = startedBy(MeatItemsActivity::class.java) { MeatItemsActivity.start(it, MeatItemsEnum.VENDOR, 1, -1, "Example Butchery") }
        // A page size of 10 lets all seven of the vendor's items arrive in one page.
        waitUntil { products(vendor).size == 7 }
        val chips = vendor.findViewById<RecyclerView>(R.id.rvVendorSpecialCat)
        // The vendor's special categories show as chips, with "All" placed first.
        assertEquals(listOf("All", "Ramadan offers", "BBQ picks"), texts(chips, R.id.tvName))
        row(chips, "BBQ picks").findViewById<View>(R.id.tvName).performClick()
        // Choosing a special category narrows the vendor's list to the items in it.
        waitUntil { products(vendor) == listOf("Lamb chops") }

        val recipe = startedBy(MeatItemsActivity::class.java) { MeatItemsActivity.start(it, MeatItemsEnum.RECIPE, 1, 1, "Slow-roasted lamb leg") }
        // A recipe list can hold items that are not meat, such as the spices.
        waitUntil { products(recipe) == listOf("Lamb leg", "Mixed spices") }
    }

    @Test
    fun searchFromHomeThenFromTheResults() {
        pastFirstRun()
        val home = launch(DashboardActivity::class.java)
        val box = home.findViewById<EditText>(R.id.etSearch)
        box.setText("chicken")
        // The search runs on the keyboard's search action, not on each change of the text.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val results = follow(home, MeatItemsActivity::class.java)
        waitUntil { products(results) == listOf("Whole chicken") }
        assertEquals(app.getString(R.string.results), text(results, R.id.tv_title))
        // The results screen carries the query over into its own search box.
        assertEquals("chicken", text(results, R.id.et_search))

        val again = results.findViewById<EditText>(R.id.et_search)
        again.setText("LAMB")
        again.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil { products(results) == listOf("Lamb leg", "Lamb chops") }
        // The query is sent exactly as typed, capitals kept, yet it finds both lamb items, so the
        // match does not depend on case.
        assertEquals("LAMB", requested("/Filters/FilterMeatItems").last().query!!.substringAfter("SearchKey=").substringBefore('&'))
    }

    @Test
    fun itemCodeListOpensThatCodesProducts() {
        pastFirstRun()
        // The categories tab opens it with a category that has item codes (GetCategories).
        val category = CategoriesListsItem(listOf(ItemCodeListItem(1, "Lamb leg"), ItemCodeListItem(2, "Beef steak")), "Fresh Meat", 1)
        val codes = startedBy(CategoryItemCodeActivity::class.java) { CategoryItemCodeActivity.start(it, category) }
        val rv = codes.findViewById<RecyclerView>(R.id.rv_item_code)
        assertEquals(listOf("Lamb leg", "Beef steak"), texts(rv, R.id.itemCodeName))
        // Tapping an item code opens a product list titled with that code's name.
        row(rv, "Beef steak").findViewById<View>(R.id.item_code_view).performClick()
        val list = follow(codes, MeatItemsActivity::class.java)
        waitUntil { products(list) == listOf("Beef steak", "Beef mince") }
        assertEquals("Beef steak", text(list, R.id.tv_title))
    }
}
