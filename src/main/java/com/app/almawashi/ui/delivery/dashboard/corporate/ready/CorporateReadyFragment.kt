/*
 * Shows a paged, searchable list of ready corporate orders for the user id stored in preferences,
 * with the data coming from a view model. onActivityCreated sets up the observers,
 * pull-to-refresh, the search field and the list, and onResume then clears the list and asks for
 * the first page. Every request goes through getDataFromServer, which reads currentPage and
 * searchKey. Results come back through readyOrdersLiveData and are appended to the shared
 * itemsList behind the adapter. Scroll, refresh, search and error handlers coordinate through
 * currentPage, isLoading, isLastPage and totalPage.
 */
package com.app.almawashi.ui.delivery.dashboard.corporate.ready

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.app.almawashi.R
import com.app.almawashi.data.network.request.delivery.order.PageCountRequest
import com.app.almawashi.data.network.response.delivery.orders.OrdersItem
import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.ui.base.BaseFragment
import com.app.almawashi.ui.base.PaginationListener
import com.app.almawashi.ui.delivery.dashboard.AllOrdersAdapter
import com.app.almawashi.utils.ValidationUtils

import kotlinx.android.synthetic.main.fragment_corporate_ready.*

import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance

class CorporateReadyFragment : BaseFragment(), KodeinAware {
    override val kodein by closestKodein()
    private val preferenceProvider: PreferenceProvider by instance()

    private val viewModelFactory: CorporateReadyOrdersViewModelFactory by instance()
    private lateinit var itemsList: MutableList<OrdersItem>
    private lateinit var adapter: AllOrdersAdapter
    private lateinit var viewModel: CorporateReadyOrdersViewModel
    /**
     * Holds the row count after each append and is set back to zero only by pull-to-refresh.
     */
    var itemCount: Int = 0
    private var currentPage = PaginationListener.PAGE_START
    /**
     * -1 means the page count is not yet known. It is taken once from the first non-empty response
     * after a reset.
     */
    private var totalPage = -1
    private var searchKey = ""
    private var isLastPage = false
    private var isLoading = false
    private lateinit var layoutManager: LinearLayoutManager

    companion object {
        fun newInstance() = CorporateReadyFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_corporate_ready, container, false)
        return view
    }

    /**
     * initRV must run before onResume because it creates itemsList and the adapter, which onResume
     * and resetPagination use.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViewModel()
        loadUI()
        setupSearchView()
        initRV()
    }

    override fun onResume() {
        super.onResume()
        resetPagination()
        if (itemsList.isNotEmpty()) {
            itemsList.clear()
        }
        getDataFromServer()
    }

    private fun loadUI() {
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
        // Refresh replaces the list and adapter instead of clearing them, so old rows vanish
        // without a change notification, and loading restarts from PAGE_START.
        itemsswipetorefresh.setOnRefreshListener {
            totalPage = -1
            currentPage = PaginationListener.PAGE_START
            itemCount = 0
            isLastPage = false
            itemsList = arrayListOf()
            adapter = AllOrdersAdapter(itemsList, requireActivity(), true)
            rvOrderList.adapter = adapter
            rvOrderList.setHasFixedSize(true)
            rvOrderList.isNestedScrollingEnabled = false
            rvOrderList.itemAnimator?.changeDuration = 0
            rvOrderList.itemAnimator = null
            getDataFromServer()
        }
    }

    private fun setupSearchView() {
        etSearch.visibility = View.VISIBLE
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Only an empty field triggers a reload here, which drops the filter. Any other
                // edit waits for the search key on the keyboard.
                if (s.toString() == "") {
                    searchKey = ""
                    resetPagination()
                    getDataFromServer()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        // Returning true consumes every editor action, not just search.
        etSearch.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    handleSearchAction()
                }
            }
            true
        }
    }

    private fun handleSearchAction() {
        // The reset runs before the new key is read, so results for the new key start from the
        // first page with an empty list.
        resetPagination()
        searchKey = etSearch.text.toString()
        getDataFromServer()
    }

    private fun initRV() {
        itemsList = java.util.ArrayList()
        setLayoutManager()

        rvOrderList.addOnScrollListener(object : PaginationListener(layoutManager) {
            override fun isLastPage(): Boolean {
                return isLastPage
            }

            override fun isLoading(): Boolean {
                return isLoading
            }

            // isLoading is set before the request so the listener does not fire again while a page
            // is pending. loadOrderList, the empty branch or the error observer clears it.
            override fun loadMoreItems() {
                isLoading = true
                currentPage += 1
                getDataFromServer()
            }

        })
    }

    private fun setLayoutManager() {
        layoutManager = LinearLayoutManager(activity)
        adapter = AllOrdersAdapter(itemsList, activity, true)
        rvOrderList.adapter = adapter
        rvOrderList.layoutManager = layoutManager
        rvOrderList.itemAnimator?.changeDuration = 0
        rvOrderList.itemAnimator = null
    }

    private fun getDataFromServer() {
        val request = PageCountRequest()
        request.currentPage = currentPage
        // A missing user_id preference falls back to 0.
        viewModel.getCorporateReadyOrders(
            preferenceProvider.getInt("user_id", 0),
            searchKey,
            request
        )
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

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory)[CorporateReadyOrdersViewModel::class.java]
        viewModel.showLoading.observe(viewLifecycleOwner, Observer {
            // The !! throws if the view model posts a null loading value.
            deliveryProgressBar.isVisible = it!!
        })

        viewModel.showError.observe(viewLifecycleOwner, Observer {
            if (it == null) return@Observer
            ValidationUtils.showToast(requireActivity(), getString(R.string.fail), it.toString())
            // A failed page load rolls the page back so the next scroll retries it: if page 3
            // fails, currentPage returns to 2.
            if (isLoading) {
                currentPage -= 1
                isLoading = false
            }

            if (itemsswipetorefresh.isRefreshing) {
                itemsswipetorefresh.isRefreshing = false
            }
        })

        viewModel.readyOrdersLiveData.observe(viewLifecycleOwner, Observer {
            if (it == null) return@Observer
            if (itemsswipetorefresh.isRefreshing) {
                itemsswipetorefresh.isRefreshing = false
            }
            // A null payload or an empty order list shows the no-result view when no rows are loaded.
            if (it.payload != null && !it.payload.orders.isNullOrEmpty()) {
                if (totalPage == -1) {
                    // The !! throws if a non-empty response has no pageCount.
                    totalPage = it.payload.pageCount!!
                }
                loadOrderList(it.payload.orders.filterNotNull())
            } else {
                isLoading = false
                if (itemsList.isEmpty()) {
                    tvNoResult.visibility = View.VISIBLE
                    rvOrderList.visibility = View.GONE
                } else {
                    // An empty page after rows are already shown means there is nothing more to
                    // load, so scrolling stops asking.
                    isLastPage = true
                }
            }
        })
    }

    /**
     * The parameter shadows the field, so the backing list is reached through this.itemsList.
     */
    private fun loadOrderList(itemsList: List<OrdersItem>) {
        if (itemsList.isNotEmpty()) {
            tvNoResult.visibility = View.GONE
            rvOrderList.visibility = View.VISIBLE
        }
        this.itemsList.addAll(itemsList)
        adapter.notifyDataSetChanged()
        itemCount = this.itemsList.size
        // With totalPage 3, reaching currentPage 2 gives 2 >= 2, so that page counts as the last
        // one and no further scroll requests are made.
        if (currentPage >= totalPage - 1) isLastPage = true
        isLoading = false
    }
}
