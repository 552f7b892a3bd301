package com.app.almawashi.ui.delivery.emiratesphoto

import androidx.viewpager.widget.ViewPager

/**
 * Page change listener that hands only the selected position to onSelected.
 */
class ViewPagerListener(private val onSelected: (Int) -> Unit) : ViewPager.OnPageChangeListener {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        onSelected(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
