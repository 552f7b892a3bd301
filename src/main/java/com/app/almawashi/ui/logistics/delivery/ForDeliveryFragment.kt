/*
 * Shows ready orders for delivery, fetched page by page through LOrdersViewModel for the user id
 * stored in preferences and an optional search key. Each request is fire-and-forget:
 * getDataFromServer sends the current page, and the readyOrdersLiveData and showError observers
 * then append rows or roll back paging. The paging state (currentPage, isLoading, isLastPage,
 * totalPage and itemsList) is shared by the scroll listener, the observers and the reset paths.
 * Search, clearing the field, swipe-to-refresh and onResume all reset this state before fetching
 * again.
 */
package com.app.almawashi.ui.logistics.delivery

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.almawashi.R
import com.app.almawashi.data.network.request.delivery.order.PageCountRequest
import com.app.almawashi.data.network.response.delivery.orders.OrdersItem
import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.ui.base.BaseFragment
import com.app.almawashi.ui.base.PaginationListener
import com.app.almawashi.ui.delivery.dashboard.AllOrdersAdapter
import com.app.almawashi.ui.logistics.orders.LOrdersViewModel
import com.app.almawashi.ui.logistics.orders.LOrdersViewModelFactory
import com.app.almawashi.utils.ValidationUtils
import kotlinx.android.synthetic.main.fragment_for_delivery.*
import kotlinx.android.synthetic.main.fragment_for_delivery.view.*
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance

class ForDeliveryFragment : BaseFragment(), KodeinAware {
    companion object {
        fun newInstance(): ForDeliveryFragment {
            return ForDeliveryFragment()
        }
    }

    private lateinit var adapter: AllOrdersAdapter
    private lateinit var viewModel: LOrdersViewModel
    override val kodein by closestKodein()
    private val preferenceProvider: PreferenceProvider by instance()
    private val viewModelFactory: LOrdersViewModelFactory by instance()
    private lateinit var itemsList: MutableList<OrdersItem>
    private var layoutManager: LinearLayoutManager? = null
    var isLoading = false
    var isLastPage = false
    var currentPage = PaginationListener.PAGE_START
    var itemCount = 0
    /**
     * A value of -1 means the page count is not known yet. It is filled from the first non-empty
     * response and kept until a reset.
     */
    private var totalPage = -1
    private var searchKey = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_for_delivery, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The order matters: the view model must exist before any fetch, and initRV creates
        // itemsList and the adapter that onResume's resetPagination later reads.
        initViewModel()
        loadUI()
        setupSearchView()
        initRV()
    }

    private fun loadUI() {
        requireView().itemsswipetorefresh.setProgressBackgroundColorSchemeColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.colorPrimary
            )
        )
        requireView().itemsswipetorefresh.setColorSchemeColors(
            ContextCompat.getColor(
                requireActivity(),
                R.color.red_dark
            )
        )

        // Refreshing swaps in a new empty list and a new adapter instead of clearing the old ones.
        // It then resets the paging fields and reloads the first page.
        requireView().itemsswipetorefresh.setOnRefreshListener {
            totalPage = -1
            currentPage = PaginationListener.PAGE_START
            itemCount = 0
            isLastPage = false
            itemsList = mutableListOf()
            adapter = AllOrdersAdapter(itemsList, requireActivity(), false)
            requireView().rvForDeliveryList.adapter = adapter
            requireView().rvForDeliveryList.setHasFixedSize(true)
            requireView().rvForDeliveryList.isNestedScrollingEnabled = false
            requireView().rvForDeliveryList.itemAnimator?.changeDuration =
                0
            requireView().rvForDeliveryList.itemAnimator = null
            getDataFromServer()
        }
    }

    private fun setupSearchView() {
        requireView().etSearch.visibility = View.VISIBLE
        requireView().etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Only an emptied field triggers a reload, which drops the filter. Other typing
                // sends nothing until the keyboard's search action.
                if (s.toString() == "") {
                    searchKey = ""
                    resetPagination()
                    getDataFromServer()

                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        requireView().etSearch.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                handleSearchAction()
            }
            // Returning true consumes every editor action, not only search.
            true
        }

    }

    private fun handleSearchAction() {
        resetPagination()
        searchKey = requireView().etSearch.text.toString()
        getDataFromServer()
    }

    private fun initRV() {
        itemsList = mutableListOf()
        setLayoutManager()
        // The listener reads this fragment's isLoading and isLastPage flags through the overrides
        // below to decide whether loadMoreItems may run.
        requireView().rvForDeliveryList.addOnScrollListener(object :
            PaginationListener(requireView().rvForDeliveryList.layoutManager as LinearLayoutManager) {
            override fun loadMoreItems() {
                // The flag is set before the page is bumped so that the showError observer can
                // tell that a load-more request failed and undo the increment.
                isLoading = true
                currentPage += 1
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

    private fun setLayoutManager() {
        adapter = AllOrdersAdapter(itemsList, activity, false)
        requireView().rvForDeliveryList.adapter = adapter
        requireView().rvForDeliveryList.itemAnimator?.changeDuration = 0
        requireView().rvForDeliveryList.itemAnimator = null
    }

    /**
     * Nothing is returned. The result reaches the fragment only through the view model's LiveData
     * observers.
     */
    fun getDataFromServer() {
        val body = PageCountRequest()
        body.currentPage = currentPage
        viewModel.getReadyOrders(
            preferenceProvider.getInt("user_id", 0),
            searchKey,
            body
        )
    }

    /**
     * This only clears the state and rows; each caller starts the next fetch itself.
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

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(LOrdersViewModel::class.java)
        viewModel.showLoading.observe(viewLifecycleOwner, {
            deliveryProgressBar.visibility = if (it) View.VISIBLE else View.GONE
        })
        viewModel.showError.observe(viewLifecycleOwner, {
            if (it == null) return@observe
            // When a load-more request fails, the page is stepped back so that the next scroll
            // retries the same page.
            if (isLoading) {
                currentPage -= 1
                isLoading = false
            }
            ValidationUtils.showToast(requireActivity(), getString(R.string.fail), it.toString())
            if (itemsswipetorefresh.isRefreshing)
                itemsswipetorefresh.isRefreshing = false
        })
        viewModel.readyOrdersLiveData.observe(viewLifecycleOwner, {
            if (it == null) return@observe
            if (itemsswipetorefresh.isRefreshing)
                itemsswipetorefresh.isRefreshing = false
            // A null payload or an empty order list shows the no-result view and hides the list
            // when no rows are loaded.
            if (it.payload != null && !it.payload!!.orders.isNullOrEmpty()) {
                // totalPage is taken only from the first page after a reset, so later responses
                // cannot change it.
                if (totalPage == -1)
                    totalPage = it.payload!!.pageCount!!
                loadOrderList(it.payload!!.orders!!.filterNotNull())
            } else {
                isLoading = false
                if (itemsList.isEmpty()) {
                    tvNoResult.visibility = View.VISIBLE
                    rvForDeliveryList.visibility = View.GONE
                } else {
                    // An empty response after rows already exist marks the end of the list and
                    // stops further paging.
                    isLastPage = true
                }
            }

        })
    }

    /**
     * The parameter shadows the field, so this.itemsList is the list shown by the adapter. The
     * rows are appended and the whole adapter is refreshed.
     */
    private fun loadOrderList(itemsList: List<OrdersItem>) {
        if (itemsList.isNotEmpty()) {
            tvNoResult.visibility = View.GONE
            rvForDeliveryList.visibility = View.VISIBLE
        }
        this.itemsList.addAll(itemsList)
        adapter.notifyDataSetChanged()
        itemCount = this.itemsList.size
        // For example, with totalPage 3, loading currentPage 2 gives 2 >= 2, so no further page is
        // requested.
        if (currentPage >= totalPage - 1) isLastPage =
            true
        isLoading = false
    }

    override fun onResume() {
        super.onResume()
        // Each resume, including the first display, clears the rows and reloads the first page
        // with the current search key.
        resetPagination()
        if (itemsList.isNotEmpty())
            itemsList.clear()
        getDataFromServer()
    }
}
