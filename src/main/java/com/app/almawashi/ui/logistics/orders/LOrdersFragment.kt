/*
 * Shows the logistics orders screen, whose tabs depend on a server flag saying whether the
 * production line is single. After the view is created, the fragment builds its view model from
 * the injected factory, observes its error, loading and single-production data, and then asks it
 * to fetch the flag. When a response with a non-null flag arrives, the pager is built from it. The
 * progress bar and error toasts follow the view model's state.
 */
package com.app.almawashi.ui.logistics.orders

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.app.almawashi.R
import com.app.almawashi.data.network.response.logistics.IsSingleProductionLineResponse
import com.app.almawashi.ui.base.BaseFragment
import com.app.almawashi.ui.base.ViewPagerAdapter
import com.app.almawashi.utils.ValidationUtils
import kotlinx.android.synthetic.main.fragment_l_orders.*
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance
import java.util.Locale

class LOrdersFragment : BaseFragment(), KodeinAware {


    /**
     * The container comes from the nearest enclosing Kodein context, and the factory below is
     * resolved from it on first use.
     */
    override val kodein by closestKodein()
    private val lOrdersViewModelFactory: LOrdersViewModelFactory by instance()
    private lateinit var viewModel: LOrdersViewModel
    private lateinit var viewPagerAdapter: ViewPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_l_orders, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this ,lOrdersViewModelFactory).get(LOrdersViewModel::class.java)
        // The observers are bound to viewLifecycleOwner, so they stop when the view is destroyed
        // and never touch the synthetic views after that.
        viewModel.showError.observe(viewLifecycleOwner, Observer {
            if (it == null) return@Observer
            ValidationUtils.showToast(requireActivity(), getString(R.string.fail), it)
        })
        viewModel.showLoading.observe(viewLifecycleOwner, Observer {
            progressBar.visibility = if (it) View.VISIBLE else View.GONE
        })
        viewModel.isSingleProductionLiveData.observe(viewLifecycleOwner, Observer {
            onIsSingleProductionReceived(it)
        })
        // This runs each time the view is created, so the flag is fetched again after the view is
        // recreated.
        viewModel.getIfSingleProduction()
    }

    private fun onIsSingleProductionReceived(it: IsSingleProductionLineResponse) {
        // If the payload or the flag is null, the pager gets no adapter and shows no pages.
        it.payload?.isSingleProd?.let { isSingleProd ->
            updateViewPager(isSingleProd)
        }
    }

    // The placed-orders tab is only shown for single production lines; otherwise the tab bar is hidden.
    private fun updateViewPager(isSingleProduction: Boolean) {
        // Child fragment manager keeps the tab fragments nested under this fragment.
        viewPagerAdapter = ViewPagerAdapter(childFragmentManager)
        val onPreparationFragment = OnPreparationOrdersFragment.newInstance()
        // Locale.ROOT keeps the upper-casing independent of the device language.
        viewPagerAdapter.addFragment(onPreparationFragment, getString(R.string.on_preparation).toUpperCase(Locale.ROOT))

        if (isSingleProduction){
            val placedOrdersFragment = PlacedOrdersFragment.newInstance()
            viewPagerAdapter.addFragment(placedOrdersFragment, getString(R.string.placed).toUpperCase(Locale.ROOT))
            tabLayout.setupWithViewPager(viewPager)
        } else tabLayout.visibility = View.GONE
        viewPager.adapter = viewPagerAdapter
    }

    companion object {
        fun newInstance() = LOrdersFragment()
    }
}
