/*
 * Shows a paged, searchable list of orders in preparation, fetched through LOrdersViewModel and
 * drawn by LOrdersAdapter. getDataFromServer sends orderCode and currentPage to the view model.
 * The orders observer appends each returned page to the shared itemsList and updates the paging
 * flags; the error observer steps the page back. Scrolling asks for the next page, while
 * swipe-to-refresh, search and onResume reset paging and reload. initViewModel runs before initRV
 * so a view model exists, and initRV creates the list and adapter that the observers and resets
 * touch.
 */
package com.app.almawashi.ui.logistics.orders

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.almawashi.R
import com.app.almawashi.data.network.request.delivery.order.PageCountRequest
import com.app.almawashi.data.network.response.delivery.orders.OrdersItem
import com.app.almawashi.data.network.response.delivery.orders.OrdersResponse
import com.app.almawashi.ui.base.BaseFragment
import com.app.almawashi.ui.base.PaginationListener
import com.app.almawashi.ui.logistics.LOrdersAdapter
import com.app.almawashi.utils.ValidationUtils
import kotlinx.android.synthetic.main.fragment_onpreparation_orders.*
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance

class OnPreparationOrdersFragment : BaseFragment(), KodeinAware {

    override val kodein by closestKodein()
    private val lOrdersViewModelFactory: LOrdersViewModelFactory by instance()
    private lateinit var viewModel: LOrdersViewModel

    private lateinit var adapter: LOrdersAdapter
    private lateinit var itemsList: MutableList<OrdersItem>
    private var itemCount = 0

    // Pagination properties
    internal var isLoading = false
    internal var isLastPage = false
    internal var currentPage = PaginationListener.PAGE_START
    /**
     * -1 means the page count is not yet known; the first non-empty response fills it, and every
     * reset sets it back to -1.
     */
    private var totalPage = -1

    /**
     * Sent with every request; the search action sets it from the field and emptying the field
     * clears it.
     */
    private var orderCode: String = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_onpreparation_orders, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViewModel()
        setupUI()
        setupSearchView() // Initialize search functionality
        initRV()
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, lOrdersViewModelFactory)
            .get(LOrdersViewModel::class.java)

        // Tied to viewLifecycleOwner, so these observers stop when the view is destroyed, not when
        // the fragment is.
        viewModel.showError.observe(viewLifecycleOwner, showErrorObserver)
        viewModel.showLoading.observe(viewLifecycleOwner, showLoadingObserver)
        viewModel.onPreparationOrdersLiveData.observe(viewLifecycleOwner, getOnPreparationOrdersObserver)
    }

    private val showErrorObserver = Observer<String?> { error ->
        error?.let {
            if (itemsswipetorefresh.isRefreshing) itemsswipetorefresh.isRefreshing = false
            // isLoading is set only by the scroll listener, so this rolls back a failed next-page
            // request: if page 3 fails, currentPage returns to 2 and the next scroll asks for page
            // 3 again.
            if (isLoading) {
                currentPage -= 1
                isLoading = false
            }
            ValidationUtils.showToast(requireActivity(), getString(R.string.fail), it.toString())
        }
    }

    private val showLoadingObserver = Observer<Boolean> { showLoading ->
        logisticsProgressBar.visibility = if (showLoading) View.VISIBLE else View.GONE
    }

    /**
     * A null or empty orders list means no matches when nothing is shown yet; if items are already
     * shown, it marks the end of paging.
     */
    private val getOnPreparationOrdersObserver = Observer<OrdersResponse?> { orders ->
        orders?.let { response ->
            if (itemsswipetorefresh.isRefreshing) itemsswipetorefresh.isRefreshing = false

            if (response.payload != null && !response.payload?.orders.isNullOrEmpty()) {
                // The page count is read only once per reset, so later responses cannot change it
                // mid-scroll.
                if (totalPage == -1) {
                    totalPage = response.payload?.pageCount!!
                }
                loadOrdersList(response.payload?.orders!!.filterNotNull())
            } else {
                // Handle empty results
                isLoading = false
                if (itemsList.isEmpty()) {
                    tvNoResult.visibility = View.VISIBLE
                    rvOnPreparationOrdersList.visibility = View.GONE
                } else {
                    isLastPage = true
                }
            }
        }
    }

    private fun loadOrdersList(itemsList: List<OrdersItem>) {
        if (itemsList.isNotEmpty()) {
            tvNoResult.visibility = View.GONE
            rvOnPreparationOrdersList.visibility = View.VISIBLE
        }

        // Appends instead of replacing, so pages add up; resets empty the list before page one is
        // fetched again.
        this.itemsList.addAll(itemsList)
        adapter.notifyDataSetChanged()

        itemCount = this.itemsList.size

        // With totalPage 3, currentPage 2 satisfies 2 >= 3 - 1 and stops further scroll loads.
        if (currentPage >= totalPage - 1) {
            isLastPage = true
        }
        isLoading = false
    }

    private fun setupUI() {
        itemsswipetorefresh.setProgressBackgroundColorSchemeColor(
            ContextCompat.getColor(requireActivity(), R.color.colorPrimary)
        )
        itemsswipetorefresh.setColorSchemeColors(
            ContextCompat.getColor(requireActivity(), R.color.red_dark)
        )

        // Refresh swaps in a new list and adapter instead of clearing the old one; the scroll
        // listener still works because it reads the fragment's fields.
        itemsswipetorefresh.setOnRefreshListener {
            totalPage = -1
            currentPage = PaginationListener.PAGE_START
            itemCount = 0
            this.isLastPage = false

            itemsList = ArrayList()

            adapter = LOrdersAdapter(itemsList, requireActivity(), false)
            rvOnPreparationOrdersList.adapter = adapter
            rvOnPreparationOrdersList.setHasFixedSize(true)

            rvOnPreparationOrdersList.isNestedScrollingEnabled = false
            rvOnPreparationOrdersList.itemAnimator?.changeDuration = 0
            rvOnPreparationOrdersList.itemAnimator = null

            getDataFromServer()
        }
    }

    private fun setupSearchView() {
        etSearch.visibility = View.VISIBLE // Show the search field

        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Only an emptied field triggers a fetch, which reloads the unfiltered list; typing
            // alone never searches.
            override fun afterTextChanged(s: Editable?) {
                if (s.toString() == "") {
                    orderCode = ""
                    resetPagination()
                    getDataFromServer()
                }
            }
        })

        // Returns true for every editor action, so all of them are consumed even though only the
        // search action starts a search.
        etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                handleSearchAction()
            }
            true
        }
    }

    /**
     * Clears the list and paging state first, so the search results start again from the first
     * page.
     */
    private fun handleSearchAction() {
        resetPagination()
        orderCode = etSearch.text.toString()
        getDataFromServer()
    }

    private fun initRV() {
        itemsList = ArrayList()
        adapter = LOrdersAdapter(itemsList, activity, false)
        rvOnPreparationOrdersList.adapter = adapter

        // The RecyclerView's layout manager must be a LinearLayoutManager, or this cast throws.
        rvOnPreparationOrdersList.addOnScrollListener(object : PaginationListener(rvOnPreparationOrdersList.layoutManager as LinearLayoutManager) {
            override fun loadMoreItems() {
                // Set before the request so the listener does not load again until the response or
                // error observer clears it.
                isLoading = true
                currentPage++
                getDataFromServer()
            }

            override fun isLastPage(): Boolean = isLastPage
            override fun isLoading(): Boolean = isLoading
        })
    }

    internal fun getDataFromServer() {
        // Only the page number goes into the request body; the search code is passed beside it.
        val pageCountRequest = PageCountRequest().apply {
            this.currentPage = this@OnPreparationOrdersFragment.currentPage
        }

        viewModel.getOnPreparationOrders(orderCode, pageCountRequest)
    }

    private fun resetPagination() {
        currentPage = PaginationListener.PAGE_START
        isLastPage = false
        totalPage = -1
        isLoading = false
        // The adapter is notified only when rows were actually removed.
        if (itemsList.isNotEmpty()) {
            itemsList.clear()
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Every resume clears the list and fetches the first page again, so returning to this screen
     * always shows fresh data.
     */
    override fun onResume() {
        super.onResume()
        resetPagination()
        if (itemsList.isNotEmpty()) {
            itemsList.clear()
        }
        getDataFromServer()
    }

    companion object {
        /**
         * Takes no arguments; all state starts at its defaults and is set up in onActivityCreated.
         */
        fun newInstance(): OnPreparationOrdersFragment {
            return OnPreparationOrdersFragment()
        }
    }
}
