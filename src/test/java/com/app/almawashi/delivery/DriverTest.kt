package com.app.almawashi.delivery

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.app.almawashi.AppTest
import com.app.almawashi.R
import com.app.almawashi.ui.delivery.dashboard.DeliveryDashboardActivity
import com.app.almawashi.ui.delivery.orderdetails.OrderDetailsActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** What the driver tests share: a driver's dashboard, its fragments and their order lists. */
abstract class DriverTest : AppTest() {

    /** Waits allow for a cold, busy machine (Robolectric loads classes on first use). */
    val LONG = 30_000L

    /** The activity a screen starts with [start] (given that screen), launched. */
    fun <T : Activity> started(type: Class<T>, start: (Activity) -> Unit): T {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        start(from)
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent?.component?.className)
        return launch(type, intent)
    }

    /** Opens the details of order [id] as a driver's list does. */
    fun details(id: Int, corporate: Boolean = false): OrderDetailsActivity =
        started(OrderDetailsActivity::class.java) { OrderDetailsActivity.start(it, server.shop.order(id)!!.code, id, corporate) }

    fun dashboard(driverId: Int = 1): DeliveryDashboardActivity {
        signInEmployee(driverId, delivery = true)
        return launch(DeliveryDashboardActivity::class.java)
    }

    /** The fragment of [type] anywhere in [activity] (pager pages included). */
    fun <T : Fragment> fragment(activity: FragmentActivity, type: Class<T>): T {
        fun all(list: List<Fragment>): List<Fragment> = list + list.flatMap { all(it.childFragmentManager.fragments) }
        var found: T? = null
        waitUntil(LONG) { found = all(activity.supportFragmentManager.fragments).filterIsInstance(type).firstOrNull(); found?.view != null }
        return found!!
    }

    /** Lays [rv] out (a pager page may have no size of its own) and returns its row views. */
    fun rows(rv: RecyclerView): List<View> {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 4000)
        return (0 until (rv.adapter?.itemCount ?: 0)).mapNotNull { rv.findViewHolderForAdapterPosition(it)?.itemView }
    }

    /** The order codes a list of AllOrdersAdapter rows shows. */
    fun codes(rv: RecyclerView): List<String> =
        if (rv.visibility != View.VISIBLE) emptyList()
        else rows(rv).map { it.findViewById<TextView>(R.id.tvOrderId).text.toString().substringAfterLast(' ') }

    /** Waits until the order list of [fragment] shows [expected] codes. */
    fun listShows(fragment: Fragment, vararg expected: String) {
        val rv = fragment.requireView().findViewById<RecyclerView>(R.id.rvOrderList)
        runCatching { waitUntil(LONG) { codes(rv) == expected.toList() } }
            .onFailure { throw AssertionError("list shows ${codes(rv)}, not ${expected.toList()}; calls: ${server.requests}") }
    }

    /** The message of the app's popup (ValidationUtils.showToast), once one shows. */
    fun popupMessage(): String {
        waitUntil(LONG) { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvMessage).text.toString()
    }
}
