/*
 * Shows a paged list of vendors for the country stored in preferences, and loads one page at a
 * time as the user scrolls. Scrolling through PaginationListener raises currentPage and calls
 * callVendorsListApi, which sends a VendorsRequest through CategoriesViewModel. The view model's
 * vendorsList LiveData brings the page back to loadVendorsList, which appends it and decides
 * whether more pages follow. The scroll listener and the observers share the flags isLoading and
 * isLastPage, which must change in step with currentPage. initRV must run before initViewModel,
 * because initViewModel sends the first request and loadVendorsList needs the list and adapter to
 * handle the answer.
 */
package com.app.almawashi.ui.individual.dashboard.categories.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.app.almawashi.R
import com.app.almawashi.data.model.dashboard.itemslist.VendorItemsItem
import com.app.almawashi.data.network.request.individual.vendor.VendorsRequest
import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.ui.base.BaseFragment
import com.app.almawashi.ui.base.PaginationListener
import com.app.almawashi.ui.individual.dashboard.categories.CategoriesViewModel
import com.app.almawashi.ui.individual.dashboard.categories.CategoriesViewModelFactory
import com.app.almawashi.ui.individual.dashboard.categories.VendorsTabAdapter
import com.app.almawashi.utils.LoginStatusChangedHelper
import com.app.almawashi.utils.ValidationUtils

import kotlinx.android.synthetic.main.fragment_vendor_tab.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance

class VendorsTabFragment : BaseFragment(), KodeinAware {
    override val kodein by closestKodein()
    private val categoriesViewModelFactory by instance<CategoriesViewModelFactory>()
    private val preferenceProvider by instance<PreferenceProvider>()

    private lateinit var viewModel: CategoriesViewModel
    private lateinit var layoutManager: LinearLayoutManager
    private var isLastPage: Boolean = false
    private var isLoading: Boolean = false
    private var isViewShown = false
    private var itemCount: Int = 0
    private lateinit var recipesAdapter: VendorsTabAdapter
    private var currentPage: Int = PaginationListener.PAGE_START
    /**
     * -1 means the page count is not known yet. It is filled in from the first answer that carries
     * a payload.
     */
    private var totalPage: Int = -1

    private lateinit var itemsList: MutableList<VendorItemsItem>

    private var searchKey = "0"

    companion object {
        fun newInstance() = VendorsTabFragment()
    }
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_vendor_tab, container, false)
    }

    /**
     * Registration is guarded because this method can run again on the same instance when its view
     * is rebuilt, and EventBus refuses to register a subscriber twice.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initRV()
        initViewModel()

        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    /*********************************Region : Init RecyclerView******************************************/
    private fun initRV() {
        // Each call starts a fresh list and paging state because the view and its RecyclerView are
        // new. The list is passed to the adapter, and loadVendorsList later changes it and calls
        // notifyDataSetChanged.
        itemsList = arrayListOf()
        currentPage = PaginationListener.PAGE_START
        isLastPage = false
        isLoading = false

        layoutManager = LinearLayoutManager(requireContext())

        recipesAdapter =
                VendorsTabAdapter(
                        itemsList
                )

        rv_vendors.layoutManager = layoutManager
        rv_vendors.adapter = recipesAdapter

        rv_vendors.addOnScrollListener(object : PaginationListener(layoutManager) {
            override fun loadMoreItems() {
                // isLoading is set before the request so the listener asks for no further page
                // while this one is pending. loadVendorsList or the error observer clears it
                // again.
                isLoading = true
                currentPage += 1

                this@VendorsTabFragment.callVendorsListApi()
            }

            override fun isLastPage(): Boolean {
                return isLastPage
            }

            override fun isLoading(): Boolean {
                return isLoading
            }
        })
    }

    /**
     * Appends a loaded page of vendors to the list
     */
    private fun loadVendorsList(List: List<VendorItemsItem>) {
        if (List.isNotEmpty()) {
            rv_vendors.visibility = View.VISIBLE

            // For later pages, the loading row added after the previous page is removed before the
            // new items are added.
            if (currentPage != PaginationListener.PAGE_START) recipesAdapter.removeLoading()
            // A first page replaces the list: it comes again when the view is recreated (the
            // answer kept by the view model, then a new request) or the login changes.
            else itemsList.clear()

            itemsList.addAll(List)
            // After the refresh, a loading row is added only while currentPage is below totalPage
            // - 1. With totalPage 5, page 3 adds the row and page 4 marks the last page.
            recipesAdapter.notifyDataSetChanged()

            itemCount += itemsList.size

            //Check for more pages available
            if (currentPage < totalPage - 1) recipesAdapter.addLoading()
            else isLastPage = true

            isLoading = false
        } else {
            // An empty page ends the list.
            if (currentPage != PaginationListener.PAGE_START) recipesAdapter.removeLoading()
            isLastPage = true
            isLoading = false
        }
    }
    /*********************************End Region : Init RecyclerView******************************************/

    // region initViewModel
    private fun initViewModel() {
        // The view model is scoped to this fragment. The observers use viewLifecycleOwner, so they
        // are dropped with the view and are not added twice when it is rebuilt.
        viewModel = ViewModelProviders.of(this, categoriesViewModelFactory)[CategoriesViewModel::class.java]

        viewModel.showError.observe(viewLifecycleOwner, Observer {
            if (it == null)
                return@Observer

            // A failed next page is requested again on the next scroll.
            if (isLoading) {
                isLoading = false
                // This rolls back the increment made in loadMoreItems, so currentPage again names
                // the last page that actually loaded.
                currentPage -= 1
            }

            ValidationUtils.showToast(requireActivity(), getString(R.string.fail), it.toString())
        })

        viewModel.vendorsList.observe(viewLifecycleOwner, Observer {
            if (it == null)
                return@Observer

            if (it.payload != null) {

                // totalPage is captured only once. Later answers do not change it, and the login
                // change handler does not reset it.
                if (totalPage == -1)
                    totalPage = it.payload.pageCount!!

                if (it.payload.vendorsList != null) {
                    loadVendorsList(it.payload.vendorsList)
                }
            }
        })

        callVendorsListApi()
    }
    // endregion

    // region Vendor List Call
    private fun callVendorsListApi() {
        val request = VendorsRequest()
        // The country comes from preferences under "country_id", with 1 when nothing is stored.
        // pageNumber takes whatever currentPage holds at call time, so callers must set it first.
        request.countryOriginId = preferenceProvider.getInt("country_id", 1)
        request.pageNumber = currentPage

        viewModel.loadVendorsList(request)
    }
    // endregion

    /*********************************Region : Event Bus******************************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(loginStatusChangedHelper: LoginStatusChangedHelper) {
        // A login change requests the first page again with the current country.
        currentPage = PaginationListener.PAGE_START
        isLastPage = false
        isLoading = false
        callVendorsListApi()
    }
    /*********************************Region : Event Bus******************************************/

    override fun onDestroy() {
        super.onDestroy()

        // This pairs with the registration in onActivityCreated, so the bus stops delivering login
        // events to this fragment.
        EventBus.getDefault().unregister(this)
    }
}
