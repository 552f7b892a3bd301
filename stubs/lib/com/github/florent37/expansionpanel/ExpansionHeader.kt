// Stand-in for the ExpansionPanel library (com.github.florent37.expansionpanel), written for this
// app from its callers: only the members the app uses. Not the original library's code.
package com.github.florent37.expansionpanel

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * A header that toggles its ExpansionLayout when clicked, while toggle-on-click is on. Its layout
 * is the one named by app:expansion_layout="@id/...", or else the next ExpansionLayout among its
 * siblings. Toggle-on-click starts as app:expansion_toggleOnClick says, true by default (declare
 * both as attrs in the app's resources to use them).
 */
class ExpansionHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private var toggleOnClick = booleanAttribute(attrs, "expansion_toggleOnClick", true)
    private val layoutId = referenceAttribute(attrs, "expansion_layout")

    init {
        setOnClickListener {
            if (toggleOnClick) expansionLayout()?.toggle(true)
        }
    }

    fun setToggleOnClick(toggleOnClick: Boolean) {
        this.toggleOnClick = toggleOnClick
    }

    private fun expansionLayout(): ExpansionLayout? {
        if (layoutId != View.NO_ID) return rootView.findViewById(layoutId)
        val parent = parent as? ViewGroup ?: return null
        for (i in parent.indexOfChild(this) + 1 until parent.childCount) {
            (parent.getChildAt(i) as? ExpansionLayout)?.let { return it }
        }
        return null
    }
}

/** The resource id the XML attribute called name (in any namespace) refers to, or NO_ID. */
private fun referenceAttribute(attrs: AttributeSet?, name: String): Int {
    if (attrs == null) return View.NO_ID
    for (i in 0 until attrs.attributeCount) {
        if (attrs.getAttributeName(i) == name) return attrs.getAttributeResourceValue(i, View.NO_ID)
    }
    return View.NO_ID
}
