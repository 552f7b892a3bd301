/*
 * Checks two behaviours shared by the dashboard's list screens. An HTTP error on a list call puts
 * the server's message in the app popup, and an empty result shows the no-result view in place of
 * the list.
 */
package com.app.almawashi.dash

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.almawashi.R
import com.app.almawashi.ui.individual.dinein.DineInActivity
import com.app.almawashi.ui.individual.recipes.AllRecipesActivity
import com.app.almawashi.ui.individual.vendors.VendorsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class DashRulesTest : DashAppTest() {

    @Test
    fun aListCallsHttpErrorShowsTheServersMessage() {
        pastFirstRun()
        // With country 1 gone from the server's data, list calls fail with that country's message.
        server.shop.countries.removeIf { it.id == 1 }
        launch(VendorsActivity::class.java)
        waitUntil { popupMessage() == "Country 1 is not served" }
        // Counting the shown dialogs first makes the next wait need a new popup from
        // DineInActivity, not the vendors popup that is still the latest.
        val shown = ShadowDialog.getShownDialogs().size
        launch(DineInActivity::class.java)
        waitUntil { ShadowDialog.getShownDialogs().size > shown && popupMessage() == "Country 1 is not served" }
    }

    @Test
    fun emptyResultsShowNoResult() {
        pastFirstRun()
        val recipes = launch(AllRecipesActivity::class.java)
        // Waiting for rows first means the no-result view that appears later comes from the
        // search, not from the initial load.
        waitUntil { recipes.findViewById<RecyclerView>(R.id.rvRecipes).texts(R.id.tvProductName).isNotEmpty() }
        search(recipes.findViewById(R.id.et_search), "no such dish")
        waitUntil { recipes.findViewById<View>(R.id.tvNoResult).visibility == View.VISIBLE }
        assertEquals(View.GONE, recipes.findViewById<View>(R.id.rvRecipes).visibility)

        val vendors = launch(VendorsActivity::class.java)
        waitUntil { vendors.findViewById<RecyclerView>(R.id.rvVendors).texts(R.id.tv_categories_vendors_item).isNotEmpty() }
        search(vendors.findViewById(R.id.et_search), "no such vendor")
        waitUntil { vendors.findViewById<View>(R.id.tvNoResultVendors).visibility == View.VISIBLE }

        // With no restaurants at all, dine-in shows its no-result view without any search.
        server.shop.restaurants.clear()
        val dineIn = launch(DineInActivity::class.java)
        waitUntil { dineIn.findViewById<View>(R.id.tvNoResult).visibility == View.VISIBLE }
    }
}
