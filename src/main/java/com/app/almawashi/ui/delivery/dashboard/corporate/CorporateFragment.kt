/*
 * Shows a two-tab screen that pages between a ready-for-delivery list and a waiting-payment list.
 * onCreateView only inflates the layout. setupViewPager runs later, from onActivityCreated,
 * because it looks up the pager and tab bar through view, which does not exist before inflation.
 */
package com.app.almawashi.ui.delivery.dashboard.corporate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.app.almawashi.R
import com.app.almawashi.ui.base.ViewPagerAdapter
import com.app.almawashi.ui.delivery.dashboard.corporate.ready.CorporateReadyFragment
import com.app.almawashi.ui.delivery.dashboard.corporate.waiting.CorporateWaitingFragment
import com.google.android.material.tabs.TabLayout
import java.util.Locale

class CorporateFragment : Fragment() {

    companion object {
        fun newInstance() = CorporateFragment()
    }

    private lateinit var viewPagerAdapter: ViewPagerAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_corporate, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setupViewPager()

    }

    private fun setupViewPager() {
        // The child fragment manager ties both pages to this fragment's lifecycle rather than the
        // activity's.
        viewPagerAdapter = ViewPagerAdapter(childFragmentManager)
        viewPagerAdapter.addFragment(fragment = CorporateReadyFragment.newInstance(), title = getString(R.string.ready_for_delivery).toUpperCase(Locale.ROOT))
        viewPagerAdapter.addFragment(fragment = CorporateWaitingFragment.newInstance(), title = getString(R.string.waiting_payment).toUpperCase(Locale.ROOT))

        view!!.findViewById<ViewPager>(R.id.viewPager).adapter = viewPagerAdapter

        // With only two pages, a limit of 2 keeps both alive, so switching tabs does not recreate
        // either list.
        view!!.findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = 2
        // The tabs read their labels from the adapter, so the adapter must be attached first.
        view!!.findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(
            view!!.findViewById<ViewPager>(
                R.id.viewPager
            )
        )
    }
}
