// Stand-in for the ExpansionPanel library (com.github.florent37.expansionpanel), written for this
// app from its callers: only the members the app uses. Not the original library's code.
package com.github.florent37.expansionpanel

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A container that shows its content when expanded and takes no height when collapsed (its own
 * visibility stays the app's to set). It starts collapsed, or expanded with the XML attribute
 * app:expansion_expanded="true" (declare it as a boolean attr in the app's resources).
 */
class ExpansionLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    var isExpanded: Boolean = booleanAttribute(attrs, "expansion_expanded", false)
        private set

    /** How much of the content's height is shown, 0 to 1. */
    private var shown = if (isExpanded) 1f else 0f
    private var animator: ValueAnimator? = null
    private val listeners = mutableListOf<(ExpansionLayout, Boolean) -> Unit>()

    /** listener is called with this layout and the new state on each expand and collapse. */
    fun addListener(listener: (expansionLayout: ExpansionLayout, expanded: Boolean) -> Unit) {
        listeners.add(listener)
    }

    fun expand(animated: Boolean) = setExpanded(true, animated)

    fun collapse(animated: Boolean) = setExpanded(false, animated)

    fun toggle(animated: Boolean) = setExpanded(!isExpanded, animated)

    private fun setExpanded(expanded: Boolean, animated: Boolean) {
        if (expanded == isExpanded) return
        isExpanded = expanded
        animator?.cancel()
        val target = if (expanded) 1f else 0f
        if (animated) {
            animator = ValueAnimator.ofFloat(shown, target).apply {
                duration = ANIMATION_MS
                addUpdateListener { show(it.animatedValue as Float) }
                start()
            }
        } else {
            show(target)
        }
        listeners.toList().forEach { it(this, expanded) }
    }

    private fun show(fraction: Float) {
        shown = fraction
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(measuredWidth, (measuredHeight * shown).toInt())
    }

    private companion object {
        const val ANIMATION_MS = 200L
    }
}

/** The boolean value of the XML attribute called name (in any namespace), or default. */
internal fun booleanAttribute(attrs: AttributeSet?, name: String, default: Boolean): Boolean {
    if (attrs == null) return default
    for (i in 0 until attrs.attributeCount) {
        if (attrs.getAttributeName(i) == name) return attrs.getAttributeBooleanValue(i, default)
    }
    return default
}
