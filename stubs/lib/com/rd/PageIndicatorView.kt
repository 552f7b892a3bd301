// Stand-in for the PageIndicatorView library (com.rd), written for this app from its callers:
// only the members the app uses. Not the original library's code.
package com.rd

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** A row of count dots; the dot at selection is drawn in the selected colour. */
class PageIndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    var count: Int = 0
        set(value) {
            field = maxOf(0, value)
            if (selection >= field) selection = maxOf(0, field - 1)
            requestLayout()
            invalidate()
        }

    var selection: Int = 0
        set(value) {
            field = value.coerceIn(0, maxOf(0, count - 1))
            invalidate()
        }

    private val radius = 3 * resources.displayMetrics.density
    private val spacing = 8 * resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val dotsWidth = if (count == 0) 0f else count * 2 * radius + (count - 1) * spacing
        val width = paddingLeft + paddingRight + Math.ceil(dotsWidth.toDouble()).toInt()
        val height = paddingTop + paddingBottom + Math.ceil(2.0 * radius).toInt()
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (count == 0) return
        val dotsWidth = count * 2 * radius + (count - 1) * spacing
        // Centred in the space inside the padding.
        val left = paddingLeft + (width - paddingLeft - paddingRight - dotsWidth) / 2
        val cy = paddingTop + (height - paddingTop - paddingBottom) / 2f
        for (i in 0 until count) {
            paint.color = if (i == selection) SELECTED_COLOR else UNSELECTED_COLOR
            canvas.drawCircle(left + radius + i * (2 * radius + spacing), cy, radius, paint)
        }
    }

    private companion object {
        const val SELECTED_COLOR = 0xFF555555.toInt()
        const val UNSELECTED_COLOR = 0xFFCCCCCC.toInt()
    }
}
