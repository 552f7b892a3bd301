// Stand-in for the LoopingViewPager library's adapter (com.asksira.loopingviewpager), written for
// this app from its callers: only the members the app uses. Not the original library's code.
package com.asksira.loopingviewpager

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * A pager adapter over itemList. When isInfinite and there are two items or more, the pages are
 * [last, item 0 .. item n-1, first]: LoopingViewPager jumps from an end copy to the item it
 * copies, so paging wraps around.
 */
abstract class LoopingPagerAdapter<T>(
    protected val context: Context?,
    protected val itemList: List<T?>,
    val isInfinite: Boolean
) : PagerAdapter() {

    /** Makes the page view of the item at listPosition; the pager adds it to container. */
    abstract fun inflateView(viewType: Int, container: ViewGroup, listPosition: Int): View

    abstract fun bindView(convertView: View, position: Int, viewType: Int)

    internal val listCount: Int get() = itemList.size

    internal val loops: Boolean get() = isInfinite && itemList.size > 1

    /** The item shown at a pager position. */
    internal fun listPosition(pagerPosition: Int): Int =
        if (loops) (pagerPosition - 1 + itemList.size) % itemList.size else pagerPosition

    override fun getCount(): Int = if (loops) itemList.size + 2 else itemList.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val listPosition = listPosition(position)
        val view = inflateView(0, container, listPosition)
        bindView(view, listPosition, 0)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, page: Any) {
        container.removeView(page as View)
    }

    override fun isViewFromObject(view: View, page: Any): Boolean = view === page
}
