/*
 * Covers the list screens reached from the dashboard: the categories grid, the vendor strip, the
 * vendors and recipes screens, and dine-in. Each test clicks a row and reads the intent that click
 * started. Where the target screen matters, it also launches that screen and checks its content.
 * The vendors and recipes tests shrink the server's page size to one so that paging happens. They
 * also send an empty search just before a real one, then settle, to check that only the last
 * search's results remain.
 */
package com.app.almawashi.dash

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.almawashi.R
import com.app.almawashi.data.model.category.categories.CategoriesListsItem
import com.app.almawashi.ui.individual.dashboard.DashboardActivity
import com.app.almawashi.ui.individual.dashboard.home.recipe.ViewRecipeActivity
import com.app.almawashi.ui.individual.dinein.DineInActivity
import com.app.almawashi.ui.individual.itemsdetails.categoryitemcode.CategoryItemCodeActivity
import com.app.almawashi.ui.individual.itemsdetails.meatitems.MeatItemsActivity
import com.app.almawashi.ui.individual.more.WebviewActivity
import com.app.almawashi.ui.individual.recipes.AllRecipesActivity
import com.app.almawashi.ui.individual.vendors.VendorsActivity
import com.app.almawashi.utils.MeatItemsEnum
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class ListsTest : DashAppTest() {

    @Test
    fun categoriesAndVendorsTabsOpenTheirProductLists() {
        pastFirstRun()
        val dash = launch(DashboardActivity::class.java)
        dash.findViewById<View>(R.id.tabCategories).performClick()
        val grid = dash.findViewById<RecyclerView>(R.id.rv_categories)
        waitUntil { (grid.adapter?.itemCount ?: 0) > 0 }
        // Five categories. The last title comes from an app string, not from the server.
        assertEquals(listOf("Fresh Meat", "Poultry", "Livestock", "Ingredients & Equipment", app.getString(R.string.category_recipes)),
            grid.texts(R.id.tv_categories_eid_scarifice))

        // Livestock carries no item codes: its product list.
        grid.row(2).findViewById<View>(R.id.linear_layout).performClick()
        val livestock = launch(MeatItemsActivity::class.java, startedNext(dash, MeatItemsActivity::class.java))
        val products = livestock.findViewById<RecyclerView>(R.id.rvItems)
        waitUntil { products.texts(R.id.tvProductName) == listOf("Whole Naimi sheep", "Sheep for charity") }
        // Fresh meat does: the item-code list.
        grid.row(0).findViewById<View>(R.id.linear_layout).performClick()
        // Fresh meat opens the item-code screen, and its CategoriesListsItem extra lists that
        // category's item codes.
        val codes = startedNext(dash, CategoryItemCodeActivity::class.java)
        assertEquals(listOf("Lamb leg", "Beef steak", "Goat shoulder"),
            (codes.getSerializableExtra("category_item") as CategoriesListsItem).itemCodeList!!.map { it.itemCodeName })
        // Launching the screen from that intent checks that it starts with the extra as sent.
        launch(CategoryItemCodeActivity::class.java, codes)

        val vendors = dash.findViewById<RecyclerView>(R.id.rv_vendors)
        // The dashboard's own vendor strip holds two vendors, so row 1 is the second.
        waitUntil { vendors.texts(R.id.tv_categories_vendors_item).size == 2 }
        vendors.row(1).performClick()
        val vendor = startedNext(dash, MeatItemsActivity::class.java)
        assertEquals(MeatItemsEnum.VENDOR, vendor.getSerializableExtra("meat_item_enum"))
        // A vendor row opens MeatItemsActivity in VENDOR mode with the vendor's id, 2 here.
        assertEquals(2, vendor.getIntExtra("meat_item_id", 0))
    }

    @Test
    fun vendorsPageInAndSearchOpensAVendorsProducts() {
        pastFirstRun()
        // With one vendor per page, both vendors showing proves that a second page was requested.
        server.shop.vendorsPageSize = 1
        val screen = launch(VendorsActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.rvVendors)
        waitUntil { list.texts(R.id.tv_categories_vendors_item) == listOf("Example Butchery", "Sample Farms") }

        // A search sent before the answer to the one before it: only its own results show.
        search(screen.findViewById(R.id.et_search), "")
        search(screen.findViewById(R.id.et_search), "farm")
        waitUntil { list.texts(R.id.tv_categories_vendors_item) == listOf("Sample Farms") }
        // settle lets every pending call finish. The assertion then shows that a late answer to
        // the empty search did not replace the results.
        settle()
        assertEquals(listOf("Sample Farms"), list.texts(R.id.tv_categories_vendors_item))
        list.row(0).performClick()
        val products = launch(MeatItemsActivity::class.java, startedNext(screen, MeatItemsActivity::class.java))
        // The products screen takes the vendor's name as its title.
        assertEquals("Sample Farms", products.findViewById<TextView>(R.id.tv_title).text.toString())
        val items = products.findViewById<RecyclerView>(R.id.rvItems)
        waitUntil { items.texts(R.id.tvProductName) == listOf("Beef steak", "Goat shoulder", "Mixed spices") }
    }

    @Test
    fun recipesPageInAndSearchOpensARecipe() {
        pastFirstRun()
        // One recipe per page, so both recipes appear only after paging.
        server.shop.recipesPageSize = 1
        val screen = launch(AllRecipesActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.rvRecipes)
        waitUntil { list.texts(R.id.tvProductName) == listOf("Slow-roasted lamb leg", "Chicken machboos") }

        // As in the vendors test, the empty search's answer must not overwrite the results of the
        // search sent right after it.
        search(screen.findViewById(R.id.et_search), "")
        search(screen.findViewById(R.id.et_search), "machboos")
        waitUntil { list.texts(R.id.tvProductName) == listOf("Chicken machboos") }
        settle()
        assertEquals(listOf("Chicken machboos"), list.texts(R.id.tvProductName))
        // The read-more button opens the recipe, not the row itself.
        list.row(0).findViewById<View>(R.id.btnReadMore).performClick()
        val recipe = launch(ViewRecipeActivity::class.java, startedNext(screen, ViewRecipeActivity::class.java))
        assertEquals("Chicken machboos", recipe.findViewById<TextView>(R.id.tv_recipe_name).text.toString())
    }

    @Test
    fun dineInShowsRestaurantsAndOpensTheirWebsite() {
        pastFirstRun()
        val dash = launch(DashboardActivity::class.java)
        dash.findViewById<View>(R.id.relDineIn).performClick()
        val dineIn = launch(DineInActivity::class.java, startedNext(dash, DineInActivity::class.java))
        val grid = dineIn.findViewById<RecyclerView>(R.id.rvDineIn)
        waitUntil { (grid.adapter?.itemCount ?: 0) > 0 }
        // The grid holds one restaurant. The top restaurant is shown apart from it, in the banner.
        assertEquals(1, grid.adapter!!.itemCount)

        // The top restaurant (banner) has no description: its link opens outside the app.
        dineIn.findViewById<View>(R.id.linAlma).performClick()
        // The banner's link leaves the app through an intent whose data is the restaurant's URL.
        assertEquals("https://restaurant.example/mandi-kitchen", shadowOf(dineIn).nextStartedActivity.dataString)

        grid.row(0).findViewById<View>(R.id.cardViewDineIn).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        // A restaurant card opens a dialog sheet named after that restaurant.
        assertEquals("Example Grill House", sheet.findViewById<TextView>(R.id.tvItemName).text.toString())
        sheet.findViewById<View>(R.id.relVisitWebsite).performClick()
        val web = launch(WebviewActivity::class.java, startedNext(dineIn, WebviewActivity::class.java))
        assertEquals("Example Grill House", web.findViewById<TextView>(R.id.tv_title).text.toString())
        // The in-app web screen carries the restaurant's name as its title and loads its URL.
        assertEquals("https://restaurant.example/grill-house", shadowOf(web.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl)
    }
}
