/*
 * Shows delivered orders as two swipeable tabs, individual and corporate. It inflates a layout
 * that holds a ViewPager and a TabLayout, then fills the pager once the activity is created. The
 * page fragments are added through childFragmentManager, so they live within this fragment.
 */
package com.app.almawashi.ui.delivery.dashboard.delivered

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.app.almawashi.R
import com.app.almawashi.ui.base.ViewPagerAdapter
import com.app.almawashi.ui.delivery.dashboard.delivered.corporate.CorporateDeliveredFragment
import com.app.almawashi.ui.delivery.dashboard.delivered.individual.IndividualDeliveredOrdersFragment
import com.google.android.material.tabs.TabLayout

import java.util.Locale

class DeliveredFragment() : Fragment() {

    private lateinit var viewPagerAdapter: ViewPagerAdapter

    companion object {
        fun newInstance() = DeliveredFragment()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_delivered, container, false)
    }

    /**
     * The pager setup needs the inflated view, so it runs after onCreateView; requireView() would
     * throw if called earlier.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupViewPager()
    }

    private fun setupViewPager() {
        // Page order follows the addFragment calls: index 0 is individual and index 1 is
        // corporate. Upper-casing with Locale.ROOT keeps the titles the same whatever the device
        // language.
        viewPagerAdapter = ViewPagerAdapter(childFragmentManager).apply {
            addFragment(
                IndividualDeliveredOrdersFragment.newInstance(),
                getString(R.string.individual).toUpperCase(Locale.ROOT)
            )
            addFragment(
                CorporateDeliveredFragment.newInstance(),
                getString(R.string.corporate).toUpperCase(Locale.ROOT)
            )
        }
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = viewPagerAdapter
        // With two pages, a limit of 2 covers the other page from either tab, so it is kept rather
        // than rebuilt when switching.
        requireView().findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = 2
        // The tabs are built from the adapter's page titles, so this must come after the adapter
        // is assigned.
        requireView().findViewById<TabLayout>(R.id.tabLayout)
            .setupWithViewPager(requireView().findViewById<ViewPager>(R.id.viewPager))
    }

}
