package com.app.almawashi.dash

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.almawashi.AppTest
import com.app.almawashi.R
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Helpers of the dashboard area's tests. */
abstract class DashAppTest : AppTest() {

    /** A layout pass (a RecyclerView binds its rows only when laid out). */
    fun RecyclerView.laidOut(): RecyclerView {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 6000)
        return this
    }

    fun RecyclerView.row(i: Int): View = laidOut().findViewHolderForAdapterPosition(i)!!.itemView

    /** The texts of view [id] in every row that has one (loading rows have none). */
    fun RecyclerView.texts(id: Int): List<String> = laidOut().let { rv ->
        (0 until (rv.adapter?.itemCount ?: 0)).mapNotNull {
            rv.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<TextView>(id)?.text?.toString()
        }
    }

    fun search(field: EditText, text: String) {
        field.setText(text)
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    /** The next activity [from] started of [type] (others started before it are skipped). */
    fun startedNext(from: Activity, type: Class<*>): Intent {
        while (true) {
            val intent = shadowOf(from).nextStartedActivity ?: throw AssertionError("${type.simpleName} not started")
            if (intent.component?.className == type.name) return intent
        }
    }

    /** The message of the last PopupDialog (the app's "toast"). */
    fun popupMessage(): String? =
        ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tvMessage)?.text?.toString()
}
