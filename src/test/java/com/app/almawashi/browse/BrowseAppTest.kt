package com.app.almawashi.browse

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.almawashi.AppTest
import com.app.almawashi.R
import com.app.almawashi.data.model.cart.CartItem
import com.app.almawashi.stubserver.cartItem
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/** What the browse tests share: starting screens as the app does and reading lists and popups. */
abstract class BrowseAppTest : AppTest() {

    /** Runs the app's own starter [start] from a screen and launches the activity it starts. */
    fun <T : Activity> startedBy(type: Class<T>, start: (Context) -> Unit): T {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        start(host)
        return follow(host, type)
    }

    /** An item as the product lists hand it to the details and review screens. */
    fun listed(itemId: Int): CartItem = server.shop.cartItem(server.shop.item(itemId)!!, "EN")

    /** The rows of [rv] after a layout pass tall enough for all of them. */
    fun rows(rv: RecyclerView): List<View> {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20_000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 20_000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    fun texts(rv: RecyclerView, id: Int): List<String> =
        rows(rv).mapNotNull { it.findViewById<TextView>(id)?.text?.toString() }

    /** The product names the list of a MeatItemsActivity shows. */
    fun products(list: Activity): List<String> = texts(list.findViewById(R.id.rvItems), R.id.tvProductName)

    fun row(rv: RecyclerView, text: String): View = rows(rv).first { viewWithText(it, text) != null }

    fun viewWithText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { viewWithText(view.getChildAt(it), text) }
        else -> null
    }

    fun text(activity: Activity, id: Int): String = activity.findViewById<TextView>(id).text.toString()

    /** The message of the popup the app shows in place of toasts, while it is showing. */
    fun popupMessage(): String? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        ?.findViewById<TextView>(R.id.tvMessage)?.text?.toString()

    fun requested(path: String) = server.requests.filter { it.path.startsWith(path) }
}
