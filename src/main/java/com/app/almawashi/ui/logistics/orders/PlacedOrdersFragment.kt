/*
 * Shows a paged, searchable list of placed orders fetched through LOrdersViewModel, appending each
 * page to itemsList, which LOrdersAdapter displays. getDataFromServer sends currentPage and
 * orderCode, and results come back asynchronously through the LiveData observers registered in
 * initViewModel. onActivityCreated creates the view model, list and adapter before onResume, which
 * resets paging and requests the first page. Swipe-to-refresh, clearing the search box and
 * submitting a search also restart from the first page. Scrolling advances currentPage, and
 * isLoading and isLastPage stop the scroll listener from sending overlapping or extra requests.
 */
package com.app.almawashi.ui.logistics.orders

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.almawashi.R
import com.app.almawashi.data.network.request.delivery.order.PageCountRequest
import com.app.almawashi.data.network.response.delivery.orders.OrdersItem
import com.app.almawashi.ui.base.BaseFragment
import com.app.almawashi.ui.base.PaginationListener
import com.app.almawashi.ui.logistics.LOrdersAdapter
import com.app.almawashi.utils.ValidationUtils
import kotlinx.android.synthetic.main.fragment_placed_orders.*
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance

class PlacedOrdersFragment : BaseFragment(), KodeinAware {

    override val kodein: Kodein by closestKodein()

    companion object {
        fun newInstance(): PlacedOrdersFragment {
            return PlacedOrdersFragment()
        }
    }

    private val lOrdersViewModelFactory: LOrdersViewModelFactory by instance()
    private lateinit var viewModel: LOrdersViewModel

    private lateinit var adapter: LOrdersAdapter
    private lateinit var itemsList: MutableList<OrdersItem>
    /**
     * Page index sent with each request: incremented before each load-more and stepped back by one
     * if that load fails.
     */
    var currentPage: Int = PaginationListener.PAGE_START
    var isLastPage = false
    /**
     * A value of -1 means the page count is not known yet; it is taken from the first non-empty
     * response after a reset and kept until the next reset.
     */
    private var totalPage = -1
    var isLoading = false
    private var itemCount = 0
    /**
     * Search filter sent with every request, including scroll loads and refreshes; it is emptied
     * when the search box is cleared.
     */
    private var orderCode = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_placed_orders, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViewModel()
        setupUI()
        setupSearchView()
        initRV()
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, lOrdersViewModelFactory)
            .get(LOrdersViewModel::class.java)

        // On error, stops the refresh spinner and, if the failure came from a load-more, undoes
        // its page increment so the next scroll retries the same page.
        viewModel.showError.observe(viewLifecycleOwner, Observer {
            it ?: return@Observer
            if (itemsswipetorefresh.isRefreshing)
                itemsswipetorefresh.isRefreshing = false
            if (isLoading) {
                // For example, if loading page 2 fails, currentPage goes back from 2 to 1, and the
                // next scroll raises it to 2 again.
                currentPage--
                isLoading = false
            }
            ValidationUtils.showToast(requireActivity(), getString(R.string.fail), it.toString())
        })

        viewModel.showLoading.observe(viewLifecycleOwner, Observer {
            logisticsProgressBar.visibility =
                if (it) View.VISIBLE else View.GONE
        })

        viewModel.placedOrdersLiveData.observe(viewLifecycleOwner, Observer {
            it ?: return@Observer
            if (itemsswipetorefresh.isRefreshing)
                itemsswipetorefresh.isRefreshing = false

            // An empty or missing payload shows the no-result view in place of an empty list.
            if (it.payload != null && !it.payload.orders.isNullOrEmpty()) {
                if(totalPage == -1)
                    // The non-null assertion means a payload that has orders but no pageCount
                    // throws here.
                    totalPage = it.payload.pageCount!!
                loadOrdersList(it.payload.orders.filterNotNull())
            } else {
                // An empty page with items already shown means the end was reached, so only
                // isLastPage is set and the loaded rows stay visible.
                if (itemsList.isEmpty()) {
                    tvNoResult.visibility = View.VISIBLE
                    rvPlacedOrdersList.visibility = View.GONE
                } else {
                    isLastPage = true
                }
                isLoading = false
            }
        })
    }

    /**
     * Appends a page to the list the adapter shares, then decides from totalPage whether more
     * pages remain.
     */
    private fun loadOrdersList(orders: List<OrdersItem>) {
        if (orders.isNotEmpty()) {
            tvNoResult.visibility = View.GONE
            rvPlacedOrdersList.visibility = View.VISIBLE
        }

        itemsList.addAll(orders)
        adapter.notifyDataSetChanged()
        itemCount = itemsList.size

        // Example: with totalPage 3, currentPage 2 gives 2 >= 2, so this is the last page and
        // scrolling stops requesting.
        if (currentPage >= totalPage - 1)
            isLastPage = true
        isLoading = false
    }

    private fun setupUI() {
        itemsswipetorefresh.setProgressBackgroundColorSchemeColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.colorPrimary
            )
        )
        itemsswipetorefresh.setColorSchemeColors(
            ContextCompat.getColor(
                requireActivity(),
                R.color.red_dark
            )
        )
        // Refresh builds a new list and adapter and clears all paging state, but keeps orderCode,
        // so it reloads the current search from its first page.
        itemsswipetorefresh.setOnRefreshListener {
            totalPage = -1
            currentPage = PaginationListener.PAGE_START
            itemCount = 0
            isLastPage = false
            itemsList = arrayListOf()
            adapter = LOrdersAdapter(itemsList, requireActivity(), false)
            rvPlacedOrdersList.adapter = adapter
            rvPlacedOrdersList.setHasFixedSize(true)
            rvPlacedOrdersList.isNestedScrollingEnabled = false
            val animator = rvPlacedOrdersList.itemAnimator
            if (animator != null) {
                animator.changeDuration = 0
            }
            rvPlacedOrdersList.itemAnimator = null
            getDataFromServer()
        }
    }

    private fun setupSearchView() {
        etSearch.visibility = View.VISIBLE
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Only an emptied box triggers a reload, which drops the filter; any other typed
                // text waits for the search action.
                if (s.toString() == "") {
                    orderCode = ""
                    resetPagination()
                    getDataFromServer()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        etSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    handleSearchAction()
                }
                // Returns true for every editor action, so the action is consumed even when it is
                // not a search.
                return true
            }
        })
    }

    private fun handleSearchAction() {
        // Clears the old results and paging state before the new query's first page is requested.
        resetPagination()
        orderCode = etSearch.text.toString()
        getDataFromServer()
    }

    private fun initRV() {
        itemsList = arrayListOf()
        adapter = LOrdersAdapter(itemsList, activity, false)
        rvPlacedOrdersList.adapter = adapter

        // The cast requires the RecyclerView's layout manager to be a LinearLayoutManager; any
        // other type throws here.
        rvPlacedOrdersList.addOnScrollListener(object : PaginationListener(
            rvPlacedOrdersList.layoutManager as LinearLayoutManager
        ) {
            override fun loadMoreItems() {
                // Set before the request goes out so the listener does not fire again while it is
                // pending; the data and error observers clear it.
                isLoading = true
                currentPage++
                getDataFromServer()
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
     * Only sends the request; the rows arrive later through placedOrdersLiveData, or through
     * showError on failure.
     */
    fun getDataFromServer() {
        val request = PageCountRequest()
        request.currentPage = currentPage
        viewModel.getPlacedOrders(orderCode, request)
    }

    /**
     * Leaves orderCode unchanged, so each caller decides whether the search filter is kept.
     */
    private fun resetPagination() {
        currentPage = PaginationListener.PAGE_START
        isLastPage = false
        totalPage = -1
        isLoading = false
        if (itemsList.isNotEmpty()) {
            itemsList.clear()
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Every resume discards the loaded pages and reloads from the first page with the current
     * orderCode.
     */
    override fun onResume() {
        super.onResume()
        resetPagination()
        if (itemsList.isNotEmpty())
            itemsList.clear()
        getDataFromServer()
    }
}
