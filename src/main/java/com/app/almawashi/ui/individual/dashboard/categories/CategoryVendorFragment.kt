/*
 * Hosts a two-tab pager of category and vendor lists, with a search box and a login link in the
 * toolbar. The pager is built once the activity is created. It is built again with new tab
 * fragments whenever the fragment becomes visible or a LoginStatusChangedHelper event arrives over
 * EventBus, so both tabs reload. onResume hides the login link when the stored "login_success"
 * flag is true. Submitting a non-empty search opens MeatItemsActivity with the typed text as the
 * search key.
 */
package com.app.almawashi.ui.individual.dashboard.categories

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.app.almawashi.R
import com.app.almawashi.data.model.filter.FilterResultsItems
import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.ui.base.BaseFragment
import com.app.almawashi.ui.base.ViewPagerAdapter
import com.app.almawashi.ui.individual.dashboard.categories.fragments.CategoryTabFragment
import com.app.almawashi.ui.individual.dashboard.categories.fragments.VendorsTabFragment
import com.app.almawashi.ui.individual.itemsdetails.meatitems.MeatItemsActivity
import com.app.almawashi.ui.login.LoginActivity
import com.app.almawashi.utils.LoginStatusChangedHelper
import java.util.Locale
import kotlinx.android.synthetic.main.fragment_category_vendor_tab.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance

class CategoryVendorFragment : BaseFragment(), KodeinAware {

    override val kodein by closestKodein()
    private val categoriesViewModelFactory: CategoriesViewModelFactory by instance()
    private val preferenceProvider by instance<PreferenceProvider>()
    private var isViewShown: Boolean = false
    private var viewModel: CategoriesViewModel? = null
    private lateinit var viewPagerAdapter: ViewPagerAdapter


    /**
     * Called when the host shows or hides this fragment. A rebuild only happens if the view
     * exists, since setupViewPager touches views that are absent before onCreateView or after
     * onDestroyView.
     */
    override fun setMenuVisibility(isVisibleToUser: Boolean) {
        super.setMenuVisibility(isVisibleToUser)
        if (this.view != null && isVisibleToUser) {
            isViewShown = true
            setupViewPager()
        } else {
            isViewShown = false
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_category_vendor_tab, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupViewPager()
        onViewClicked()
        setupSearchView()
        // The check stops a repeated onActivityCreated on the same instance from registering
        // twice, which EventBus rejects by throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Each call makes a new adapter and new tab fragments, so the tabs start over and reload their
     * data. Titles are upper-cased with Locale.ROOT so the result does not vary with the device
     * language.
     */
    private fun setupViewPager() {
        viewPagerAdapter = ViewPagerAdapter(childFragmentManager)
        viewPagerAdapter.addFragment(
            CategoryTabFragment.newInstance(),
            getString(R.string.categories).toUpperCase(Locale.ROOT)
        )
        viewPagerAdapter.addFragment(
            VendorsTabFragment.newInstance(),
            getString(R.string.category_vendors).toUpperCase(Locale.ROOT)
        )
        viewPager.adapter = viewPagerAdapter
        // There are only two pages, so a limit of 2 keeps both tab fragments alive while switching
        // between them.
        viewPager.offscreenPageLimit = 2
        tabLayout.setupWithViewPager(viewPager)
    }

    override fun onResume() {
        super.onResume()
        checkIfUserIsLoggedIn()
    }

    /**
     * Runs on every resume, so the link disappears after returning from LoginActivity with the
     * flag set. A missing flag counts as false, which shows the link.
     */
    private fun checkIfUserIsLoggedIn() {
        if (preferenceProvider.getBooleanDefaultFalse("login_success")) {
            toolbar_tv_login.visibility = View.GONE
        } else {
            toolbar_tv_login.visibility = View.VISIBLE
        }
    }

    private fun onViewClicked() {
        toolbar_tv_login.setOnClickListener { LoginActivity.start(requireContext()) }
    }

    private fun setupSearchView() {
        et_search.setOnEditorActionListener(
            TextView.OnEditorActionListener { _, actionId, _ ->
                when (actionId) {
                    EditorInfo.IME_ACTION_SEARCH -> handleSearchAction()
                }
                // Returns true for every action, so the editor treats all IME actions as handled,
                // not only search.
                true
            })
    }

    private fun handleSearchAction() {
        val text: CharSequence = et_search.text
        if (text.isEmpty()) {
            // ignore
            return
        }
        // Implementing Search
        val filterResultsItems = FilterResultsItems().apply {
            // The typed text becomes the search key and meat type index 0 is preselected for the
            // results screen.
            searchkey = text.toString()
            meatTypeSelectedIndex = 0
        }
        MeatItemsActivity.start(
            requireActivity(),
            true,
            filterResultsItems,
            "",
            true,
            0,
            0
        )

    }

    companion object {
        fun newInstance() = CategoryVendorFragment()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("unused")
    fun onMessageEvent(loginStatusChangedHelper: LoginStatusChangedHelper) {
        // The subscription lasts until onDestroy, which comes after the view is gone, so events
        // that arrive then are ignored instead of touching missing views.
        if (view != null) {
            setupViewPager()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
