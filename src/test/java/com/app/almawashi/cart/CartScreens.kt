package com.app.almawashi.cart

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.almawashi.AppTest
import com.app.almawashi.R
import com.app.almawashi.stubserver.cartItem
import com.app.almawashi.ui.individual.dashboard.DashboardActivity
import io.paperdb.Paper
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** What the cart tests share: the device around the app, and reading its screens. */
abstract class CartScreens : AppTest() {

    /**
     * A spinner tells its listener about a selection after its layout, as on a phone (Robolectric's
     * own shortcut calls it at once, which the cart rows' "skip the first event" counting is not
     * written for).
     */
    @Before
    fun realSpinners() { System.setProperty(REAL_SPINNER, "true") }

    /** The dashboard opened on its cart tab, as DashboardActivity.start(context, 2) opens it. */
    fun openCart(): DashboardActivity =
        launch(DashboardActivity::class.java, Intent(app, DashboardActivity::class.java).putExtra("page_number", 2))

    /** A layout pass over the whole window (the pager's pages and their lists). */
    fun layOut(activity: Activity) {
        passTime(50)
        val root = activity.window.decorView
        repeat(2) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 8000)
            passTime(50)
        }
    }

    fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    fun shown(v: View): Boolean = generateSequence(v) { it.parent as? View }.all { it.visibility == View.VISIBLE }

    /** Visible texts of [id] under [root]. */
    fun textsOf(root: View, id: Int): List<String> =
        views(root).filter { it.id == id && it is TextView && shown(it) }.map { (it as TextView).text.toString() }

    /** Messages of the popups shown so far (PopupDialog and its kin: tvMessage). */
    fun popups(): List<String> = ShadowDialog.getShownDialogs().mapNotNull { d ->
        d.window?.decorView?.findViewById<TextView>(R.id.tvMessage)?.text?.toString()
    }

    /** The home row card of [name]: its add button. */
    fun addButtonOf(activity: Activity, name: String): View {
        layOut(activity)
        val title = views(activity.window.decorView).first { it.id == R.id.tvProductName && (it as TextView).text == name }
        return (title.parent as View).findViewById(R.id.btnAddToCart)
    }

    fun tab(activity: Activity, id: Int) { activity.findViewById<View>(id).performClick(); layOut(activity) }

    /** The dashboard's home page as a guest or customer lands on it, once its rows are in. */
    fun home(): DashboardActivity {
        val home = launch(DashboardActivity::class.java)
        waitUntil { layOut(home); views(home.window.decorView).any { it.id == R.id.btnAddToCart } }
        return home
    }

    /** A guest cart as CartProviderImpl keeps it on the device (Paper): item id to cut type id. */
    fun guestCart(vararg lines: Pair<Int, Int>) {
        Paper.book().write("cart_items", lines.map { (id, cut) -> server.shop.cartItem(server.shop.item(id)!!, "EN", cutTypeId = cut) }.toMutableList())
    }

    /** The cart tab's rows, once there are [count] of them. */
    fun rows(activity: Activity, count: Int): List<View> {
        var rows = emptyList<View>()
        waitUntil {
            layOut(activity)
            val list = activity.findViewById<RecyclerView>(R.id.rvCartItems)
            rows = (0 until list.childCount).map { list.getChildAt(it) }.filter { shown(it) }
            rows.size == count
        }
        return rows
    }

    fun row(activity: Activity, name: String): View =
        rows(activity, activity.findViewById<RecyclerView>(R.id.rvCartItems).childCount)
            .first { it.findViewById<TextView>(R.id.tv_cart_item_name).text == name }

    fun names(activity: Activity): List<String> = textsOf(activity.findViewById(R.id.rvCartItems), R.id.tv_cart_item_name)

    fun text(activity: Activity, id: Int): String = activity.findViewById<TextView>(id).text.toString()

    /** The user picks entry [index] of a row's spinner. */
    fun pick(activity: Activity, row: View, spinner: Int, index: Int) {
        row.findViewById<Spinner>(spinner).setSelection(index)
        layOut(activity)
    }

    fun confirmOrder(activity: Activity) { activity.findViewById<View>(R.id.confirmOrderView).performClick(); layOut(activity) }

    /** The dialog on screen that holds [id], once it shows. */
    fun dialogWith(id: Int): Dialog {
        var found: Dialog? = null
        waitUntil { found = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }; found != null }
        return found!!
    }

    /** Waits until [message] is among the popups shown after the first [before] of them. */
    fun waitForPopup(message: String, before: Int = 0) = try {
        waitUntil { message in popups().drop(before) }
    } catch (e: IllegalStateException) {
        throw AssertionError("no popup \"$message\" among ${popups().drop(before)}", e)
    }

    /** Activities [from] has started so far (names), gathered across calls. */
    private val started = mutableListOf<String>()
    fun started(from: Activity): List<String> {
        generateSequence { shadowOf(from).nextStartedActivity }.forEach { started += it.component?.className ?: it.action.orEmpty() }
        return started
    }

    private companion object { const val REAL_SPINNER = "robolectric.useRealSpinnerSelection" }
}
