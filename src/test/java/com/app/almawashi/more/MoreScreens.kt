package com.app.almawashi.more

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.View.MeasureSpec
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.almawashi.AppTest
import com.app.almawashi.R
import com.app.almawashi.internal.Constants
import com.app.almawashi.ui.individual.dashboard.DashboardActivity
import com.app.almawashi.utils.dialogs.PopupDialog
import org.junit.Before
import org.robolectric.shadows.ShadowDialog

// Helpers of the More-tab tests: the tab as the app reaches it, rows of lists, shown dialogs.

/** The customer dashboard opened on its More tab (tab 3), as DashboardActivity.start(ctx, 3) does. */
fun AppTest.openMore(): DashboardActivity =
    launch(DashboardActivity::class.java, Intent(app, DashboardActivity::class.java).putExtra(Constants.PAGE_NUMBER, 3))

/** Taps a row of the More tab and launches the screen it starts. */
fun <T : Activity> AppTest.fromMore(rowId: Int, type: Class<T>): T {
    val dashboard = openMore()
    dashboard.findViewById<View>(rowId).performClick()
    return follow(dashboard, type)
}

/**
 * Base of the More-tab tests: spinners select as on a device (the listener hears of a selection
 * at the next layout, with the selected row's view; Robolectric's shortcut hands it a null view,
 * which the app's listeners don't expect).
 */
abstract class MoreTest : AppTest() {
    @Before
    fun realSpinners() { System.setProperty(REAL_SPINNER, "true") }

    private companion object { const val REAL_SPINNER = "robolectric.useRealSpinnerSelection" }
}

/** Row [i] of a list, after a layout pass. */
fun RecyclerView.row(i: Int): View {
    measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.AT_MOST))
    layout(0, 0, 1080, 4000)
    return findViewHolderForAdapterPosition(i)!!.itemView
}

fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

/** The last shown dialog of type [D]. */
inline fun <reified D : Dialog> shownDialog(): D? = ShadowDialog.getShownDialogs().filterIsInstance<D>().lastOrNull()

/** The messages of the app's popups (ValidationUtils.showToast) shown so far. */
fun popupMessages(): List<String> =
    ShadowDialog.getShownDialogs().filterIsInstance<PopupDialog>().map { it.findViewById<TextView>(R.id.tvMessage).text.toString() }
