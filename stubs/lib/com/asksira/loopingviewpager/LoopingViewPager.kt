// Stand-in for the LoopingViewPager library (com.asksira.loopingviewpager), written for this app
// from its callers: only the members the app uses. Not the original library's code.
package com.asksira.loopingviewpager

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager for a LoopingPagerAdapter. It reports pages as indicator positions (item indexes),
 * wraps around when the adapter is infinite, and pages on by itself every few seconds between
 * resumeAutoScroll() and pauseAutoScroll().
 */
class LoopingViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    interface IndicatorPageChangeListener {
        fun onIndicatorProgress(selectingPosition: Int, progress: Float)
        fun onIndicatorPageChange(newIndicatorPosition: Int)
    }

    private var indicatorListener: IndicatorPageChangeListener? = null
    private var indicatorPosition = 0
    private var autoScrolling = false

    private val autoScroll = object : Runnable {
        override fun run() {
            val count = adapter?.count ?: 0
            if (count > 1) {
                val next = currentItem + 1
                setCurrentItem(if (next < count) next else 0, true)
            }
            postDelayed(this, AUTO_SCROLL_INTERVAL_MS)
        }
    }

    /** The number of items (not pages) of the adapter. */
    val indicatorCount: Int
        get() = (adapter as? LoopingPagerAdapter<*>)?.listCount ?: adapter?.count ?: 0

    init {
        addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                indicatorListener?.onIndicatorProgress(indicatorOf(position), positionOffset)
            }

            override fun onPageSelected(position: Int) {
                val newPosition = indicatorOf(position)
                if (newPosition != indicatorPosition) {
                    indicatorPosition = newPosition
                    indicatorListener?.onIndicatorPageChange(newPosition)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                val looping = adapter as? LoopingPagerAdapter<*>
                if (state != SCROLL_STATE_IDLE || looping == null || !looping.loops) return
                // Leave an end copy for the item it shows, without animation.
                if (currentItem == 0) setCurrentItem(looping.count - 2, false)
                else if (currentItem == looping.count - 1) setCurrentItem(1, false)
            }
        })
    }

    override fun setAdapter(adapter: PagerAdapter?) {
        super.setAdapter(adapter)
        indicatorPosition = 0
        if ((adapter as? LoopingPagerAdapter<*>)?.loops == true) setCurrentItem(1, false)
    }

    fun setIndicatorPageChangeListener(listener: IndicatorPageChangeListener?) {
        indicatorListener = listener
    }

    fun resumeAutoScroll() {
        removeCallbacks(autoScroll)
        autoScrolling = true
        postDelayed(autoScroll, AUTO_SCROLL_INTERVAL_MS)
    }

    fun pauseAutoScroll() {
        autoScrolling = false
        removeCallbacks(autoScroll)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (autoScrolling) resumeAutoScroll()
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(autoScroll)
        super.onDetachedFromWindow()
    }

    private fun indicatorOf(pagerPosition: Int): Int =
        (adapter as? LoopingPagerAdapter<*>)?.listPosition(pagerPosition) ?: pagerPosition

    private companion object {
        const val AUTO_SCROLL_INTERVAL_MS = 5000L
    }
}
