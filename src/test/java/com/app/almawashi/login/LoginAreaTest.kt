package com.app.almawashi.login

import android.app.Activity
import android.app.Dialog
import android.content.ContextWrapper
import android.view.View
import android.widget.TextView
import com.app.almawashi.AppTest
import com.app.almawashi.R
import org.robolectric.shadows.ShadowDialog

/** What the login area's tests share: typing, clicking and reading the app's popups. */
abstract class LoginAreaTest : AppTest() {

    fun Activity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)

    fun Activity.click(id: Int) = check(findViewById<View>(id).performClick())

    /** The view of [activity] showing [text] (for views the layout gives no id). */
    fun Activity.clickText(text: Int) {
        val found = ArrayList<View>()
        window.decorView.findViewsWithText(found, getString(text), View.FIND_VIEWS_WITH_TEXT)
        check(found.single().performClick())
    }

    /**
     * The message of the popup ValidationUtils.showToast shows on [screen], once one is showing
     * (screens of earlier tests may still post theirs).
     */
    fun popupMessage(screen: Activity): String? = dialogWith(screen, R.id.tvMessage)?.findViewById<TextView>(R.id.tvMessage)?.text?.toString()

    /** The dialog showing on [screen] that has the view [id]. */
    fun dialogWith(screen: Activity, id: Int): Dialog? =
        ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null &&
            generateSequence(it.context) { c -> (c as? ContextWrapper)?.baseContext }.any { c -> c === screen } }

    fun called(path: String) = server.requests.filter { it.path.equals(path, ignoreCase = true) }
}
