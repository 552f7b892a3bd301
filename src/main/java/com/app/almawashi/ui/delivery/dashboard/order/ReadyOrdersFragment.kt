/*
 * Shows a paged, searchable list of ready orders for the signed-in delivery user, fetching each
 * page through ReadyOrdersViewModel and appending the results to a RecyclerView. The fields
 * currentPage, totalPage, isLoading and isLastPage hold paging state that the scroll listener,
 * search box, swipe refresh and LiveData observers all read and reset. onActivityCreated runs
 * initViewModel, loadUI, setupSearchView and initRV before onResume, since onResume uses itemsList
 * and every fetch needs viewModel. Each fetch sends the current page, the stored user id and the
 * current searchKey, and results come back only through the observed LiveData.
 */
package com.app.almawashi.ui.delivery.dashboard.order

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
import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.ui.base.BaseFragment
import com.app.almawashi.ui.base.PaginationListener
import com.app.almawashi.ui.base.PaginationListener.Companion.PAGE_START
import com.app.almawashi.ui.delivery.dashboard.AllOrdersAdapter
import com.app.almawashi.utils.ValidationUtils
import kotlinx.android.synthetic.main.fragment_individual_delivery.*
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance

class ReadyOrdersFragment : BaseFragment(), KodeinAware {
    override val kodein by closestKodein()
    private val preferenceProvider: PreferenceProvider by instance()
    private val viewModelFactory: ReadyOrdersViewModelFactory by instance()
    private lateinit var viewModel: ReadyOrdersViewModel
    private var isLoading = false
    private var isLastPage = false
    private var currentPage = PAGE_START
    /**
     * -1 means no page count has been read yet; the first non-empty response after a reset sets
     * it, and later pages keep that value.
     */
    private var totalPage = -1
    /**
     * Mirrors the number of loaded rows: it is set after each append and zeroed on swipe refresh.
     */
    var itemCount = 0
    private lateinit var itemsList: MutableList<OrdersItem>
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var adapter: AllOrdersAdapter
    private var searchKey = ""

    companion object {
        fun newInstance() = ReadyOrdersFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_individual_delivery, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViewModel()
        loadUI()
        setupSearchView()
        initRV()
    }

    override fun onResume() {
        super.onResume()
        // Every return to the fragment restarts from PAGE_START with an empty list, so the list is
        // rebuilt rather than kept.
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
        // Refresh swaps in a new list and adapter instead of clearing the old ones. searchKey is
        // kept, so a refresh reloads the current search from the first page.
        itemsswipetorefresh.setOnRefreshListener {
            totalPage = -1
            currentPage = PAGE_START
            itemCount = 0
            isLastPage = false
            itemsList = ArrayList()
            adapter = AllOrdersAdapter(itemsList, requireActivity(), false)
            rvOrderList.adapter = adapter
            rvOrderList.setHasFixedSize(true)
            rvOrderList.isNestedScrollingEnabled = false
            rvOrderList.itemAnimator?.changeDuration = 0;
            rvOrderList.itemAnimator = null
            getDataFromServer()
        }
    }

    private fun setupSearchView() {
        etSearch.visibility = View.VISIBLE
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Only an emptied box triggers a fetch while typing, which reloads the unfiltered
                // list. Non-empty text waits for the keyboard search action.
                if (s.toString() == "") {
                    searchKey = s.toString()
                    resetPagination()
                    getDataFromServer()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        etSearch.setOnEditorActionListener { textView, actionId, keyEvent ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                handleSearchAction()
            }
            // Returning true consumes every editor action, not just search.
            true
        }
    }

    private fun handleSearchAction() {
        // Resetting first clears the old results, so the new search starts at PAGE_START with an
        // empty list.
        resetPagination()
        searchKey = etSearch.text.toString()
        getDataFromServer()
    }

    private fun initRV() {
        itemsList = ArrayList<OrdersItem>()
        setLayoutManager()
        rvOrderList.addOnScrollListener(object : PaginationListener(layoutManager) {

            // isLoading is set before the fetch and returned by isLoading(). It stays true until a
            // response or an error clears it.
            override fun loadMoreItems() {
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
        layoutManager = LinearLayoutManager(activity)
        // The adapter is built over itemsList, which loadOrderList appends to before calling
        // notifyDataSetChanged.
        adapter = AllOrdersAdapter(itemsList, activity, false)
        rvOrderList.adapter = adapter
        rvOrderList.layoutManager = layoutManager
        rvOrderList.itemAnimator?.changeDuration = 0;
        rvOrderList.itemAnimator = null
    }

    private fun getDataFromServer() {
        val request = PageCountRequest()
        request.currentPage = currentPage
        // The user id falls back to 0 when none is stored under "user_id".
        viewModel.getReadyOrders(preferenceProvider.getInt("user_id", 0), searchKey, request)
    }

    private fun resetPagination() {
        currentPage = PAGE_START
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
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(ReadyOrdersViewModel::class.java)

        viewModel.showLoading.observe(viewLifecycleOwner, Observer {
            deliveryProgressBar.visibility = if (it) View.VISIBLE else View.GONE
        })

        viewModel.showError.observe(viewLifecycleOwner, Observer<String> {
            if (it == null)
                return@Observer
            ValidationUtils.showToast(requireActivity(), getString(R.string.fail), "${it}")
            // A failed load-more rolls the page back so the next scroll retries it. For example,
            // if page 3 fails, currentPage returns to 2 and the next loadMoreItems requests 3
            // again.
            if (isLoading) {
                currentPage -= 1
                isLoading = false
            }
            if (itemsswipetorefresh.isRefreshing) {
                itemsswipetorefresh.isRefreshing = false
            }
        })

        viewModel.readyOrdersLiveData.observe(viewLifecycleOwner, Observer {
            if (it == null)
                return@Observer
            if (itemsswipetorefresh.isRefreshing) {
                itemsswipetorefresh.isRefreshing = false
            }
            // Assumes pageCount is non-null whenever orders are present; a null one throws here.
            if (it.payload != null && !it.payload!!.orders.isNullOrEmpty()) {
                // Only the first non-empty response after a reset sets totalPage, so a changing
                // pageCount on later pages is ignored.
                if (totalPage == -1) {
                    totalPage = it.payload!!.pageCount!!
                }
                loadOrderList(it.payload!!.orders!!.filterNotNull())
            } else {
                // A null payload or an empty orders list switches to the no-result view when no
                // rows are loaded.
                if (itemsList.isEmpty()) {
                    tvNoResult.visibility = View.VISIBLE
                    rvOrderList.visibility = View.GONE
                } else {
                    // An empty page after rows are already loaded marks the end of the list, which
                    // stops further scroll loads.
                    isLastPage = true
                }
                isLoading = false
            }
        })

    }

    /**
     * The parameter shadows the field, so this.itemsList refers to the list shared with the
     * adapter.
     */
    private fun loadOrderList(itemsList: List<OrdersItem>) {
        if (itemsList.isNotEmpty()) {
            tvNoResult.visibility = View.GONE
            rvOrderList.visibility = View.VISIBLE
        }
        // Pages accumulate in the order their responses arrive.
        this.itemsList.addAll(itemsList)
        adapter.notifyDataSetChanged()
        itemCount = this.itemsList.size
        // For example, with totalPage 3, currentPage 2 gives 2 >= 2 and marks the last page, while
        // currentPage 1 leaves more to load.
        if (currentPage >= totalPage - 1) {
            isLastPage = true
        }
        isLoading = false
    }
}
