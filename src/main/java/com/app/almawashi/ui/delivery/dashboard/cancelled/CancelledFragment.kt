/*
 * Shows cancelled orders in two tabs. Once the host activity is created, it fills a
 * ViewPagerAdapter with an individual-orders page and a corporate-orders page, attaches it to the
 * layout's ViewPager and links the TabLayout to that pager. The view must already be inflated,
 * because setupViewPager looks up its widgets through requireView.
 */
package com.app.almawashi.ui.delivery.dashboard.cancelled

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.app.almawashi.R
import com.app.almawashi.ui.base.ViewPagerAdapter
import com.app.almawashi.ui.delivery.dashboard.cancelled.corporate.CancelledCorporateFragment
import com.app.almawashi.ui.delivery.dashboard.cancelled.individual.IndividualCancelledOrdersFragment
import com.google.android.material.tabs.TabLayout
import java.util.Locale

class CancelledFragment : Fragment() {

    private lateinit var viewPagerAdapter: ViewPagerAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_cancelled, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setupViewPager()
    }

    private fun setupViewPager() {
        // childFragmentManager ties both tab pages to this fragment's lifecycle rather than to the
        // activity's.
        viewPagerAdapter = ViewPagerAdapter(childFragmentManager)
        // The order of the addFragment calls sets the tab order: individual at position 0,
        // corporate at position 1. Titles are upper-cased with Locale.ROOT so the result does not
        // change with the device language.
        viewPagerAdapter.addFragment(
            IndividualCancelledOrdersFragment.newInstance(),
            getString(R.string.individual).toUpperCase(Locale.ROOT)
        )
        viewPagerAdapter.addFragment(
            CancelledCorporateFragment.newInstance(),
            getString(R.string.corporate).toUpperCase(Locale.ROOT)
        )

        requireView().findViewById<ViewPager>(com.app.almawashi.R.id.viewPager).adapter =
            viewPagerAdapter
        // With only two pages, a limit of 2 keeps both page fragments alive while the user
        // switches tabs.
        requireView().findViewById<ViewPager>(com.app.almawashi.R.id.viewPager).offscreenPageLimit =
            2
        // The tabs are built from the pager's adapter, one tab per added page.
        requireView().findViewById<TabLayout>(com.app.almawashi.R.id.tabLayout)
            .setupWithViewPager(requireView().findViewById<ViewPager>(com.app.almawashi.R.id.viewPager))
    }

    companion object {
        fun newInstance() = CancelledFragment()
    }
}
