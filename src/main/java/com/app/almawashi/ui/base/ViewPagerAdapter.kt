/*
 * Two parallel lists hold each page's fragment and title at the same index, and addFragment
 * appends to both. BEHAVIOR_SET_USER_VISIBLE_HINT keeps the older visibility-hint callbacks for
 * the pages.
 */
package com.app.almawashi.ui.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages of fragments, each with its tab title, in the order they are added.
 */
class ViewPagerAdapter(fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT) {

    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()

    fun addFragment(fragment: Fragment, title: String) {
        fragments.add(fragment)
        titles.add(title)
    }

    /**
     * A position outside 0 until getCount throws IndexOutOfBoundsException, and the same holds for
     * getPageTitle.
     */
    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
