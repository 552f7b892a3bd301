/*
 * Shows the delivered orders for the user id kept in preferences. After the activity is created,
 * the fragment builds the list and its adapter, then binds to a view model whose loading, error
 * and order LiveData drive the progress bar, a toast and the list. Each resume and each
 * swipe-to-refresh asks the view model for the page held in currentPage. Each delivered list
 * replaces what the adapter shows. The view model must exist before getDataFromServer runs, which
 * onActivityCreated running before onResume ensures.
 */
package com.app.almawashi.ui.delivery.dashboard.delivered.corporate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.almawashi.R
import com.app.almawashi.data.network.request.delivery.order.PageCountRequest
import com.app.almawashi.data.network.response.delivery.orders.OrdersItem
import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.ui.base.BaseFragment
import com.app.almawashi.ui.base.PaginationListener.Companion.PAGE_START
import com.app.almawashi.ui.delivery.dashboard.AllOrdersAdapter
import com.app.almawashi.utils.ValidationUtils
import kotlinx.android.synthetic.main.fragment_corporate_delivered.*
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance

class CorporateDeliveredFragment : BaseFragment(), KodeinAware {
    override val kodein by closestKodein()
    private val preferenceProvider: PreferenceProvider by instance()
    private val viewModelFactory: CorporateDeliveredOrdersViewModelFactory by instance()

    private lateinit var viewModel: CorporateDeliveredViewModel

    private lateinit var adapter: AllOrdersAdapter
    private var totalPage = -1
    private var currentPage = PAGE_START
    private var isLastPage = false
    /**
     * Running total of items loaded, increased by each delivered list's size.
     */
    private var itemCount = 0
    private var isLoading = false


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_corporate_delivered, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        loadUI()
        initRV()
        initViewModel()

    }

    override fun onResume() {
        super.onResume()
        getDataFromServer()
    }


    // to load UI
    private fun loadUI() {
        itemsswipetorefresh.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(requireActivity(), R.color.colorPrimary))
        itemsswipetorefresh.setColorSchemeColors(ContextCompat.getColor(requireActivity(), R.color.red_dark))
        // On refresh a fresh empty list and adapter replace the old ones, so old rows vanish
        // before the new page arrives; itemsList is reassigned first because the new adapter is
        // given the list that loadOrderList later fills.
        itemsswipetorefresh.setOnRefreshListener {
            itemsList = ArrayList()
            adapter = AllOrdersAdapter(itemsList, requireActivity(), true)
            rvOrderList.adapter = adapter
            rvOrderList.setHasFixedSize(true)
            rvOrderList.isNestedScrollingEnabled = false
            rvOrderList.itemAnimator?.changeDuration = 0
            rvOrderList.itemAnimator = null

            getDataFromServer()
        }

        etSearch.visibility = View.GONE
    }

    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var itemsList: MutableList<OrdersItem>
    // Pass item list to adapter
    private fun initRV() {
        itemsList = ArrayList()
        setLayoutManager()
    }
    // Set the layout of recycler view
    private fun setLayoutManager() {
        layoutManager = LinearLayoutManager(activity)
        adapter = AllOrdersAdapter(
            itemsList,
            activity,
            true
        )
        rvOrderList.adapter = adapter
        rvOrderList.layoutManager = layoutManager
        rvOrderList.itemAnimator?.changeDuration = 0
        // With the animator set to null, notifyDataSetChanged redraws rows without change
        // animations.
        rvOrderList.itemAnimator = null
    }

    private fun getDataFromServer() {
        val pageCountRequest = PageCountRequest()
        pageCountRequest.currentPage = currentPage
        // A missing user id falls back to 0. The result arrives through deliveredOrdersLiveData,
        // not as a return value.
        viewModel.getDeliveredOrders(preferenceProvider.getInt("user_id", 0), pageCountRequest)
    }

    private fun initViewModel() {
        // The view model is scoped to this fragment, and the observers below use
        // viewLifecycleOwner so they stop when the view is destroyed.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(CorporateDeliveredViewModel::class.java)

        viewModel.showLoading.observe(viewLifecycleOwner, Observer { show ->
            deliveryProgressBar.visibility = if (show) View.VISIBLE else View.GONE
        })

        // Null messages are skipped; on a real error the refresh spinner is stopped so it does not
        // keep spinning.
        viewModel.showError.observe(viewLifecycleOwner, Observer { message ->
            message ?: return@Observer
            ValidationUtils.showToast(requireContext(), getString(R.string.fail), message.toString())
            if (itemsswipetorefresh.isRefreshing) {
                itemsswipetorefresh.isRefreshing = false
            }

        })

        viewModel.deliveredOrdersLiveData.observe(viewLifecycleOwner, Observer { orders ->
            orders ?: return@Observer
            // A null payload shows the no-result view, and so does an empty or null orders list.
            // Otherwise null entries are dropped; for example, orders [null] passes an empty list
            // on, which clears the rows without changing visibility.
            orders.payload?.apply {
                // A null or empty orders list shows the no-result view.
                if (!this.orders.isNullOrEmpty()) {
                    loadOrderList(this.orders.filterNotNull())
                } else {
                    tvNoResult.visibility = View.VISIBLE
                    rvOrderList.visibility = View.GONE

                }
            } ?: run {
                tvNoResult.visibility = View.VISIBLE
                rvOrderList.visibility = View.GONE
            }
            // Stops the refresh spinner after every non-null response, whatever its contents.
            if (itemsswipetorefresh.isRefreshing) {
                itemsswipetorefresh.isRefreshing = false
            }
        })
    }

    // Load the initial amount of orders
    private fun loadOrderList(itemsList: List<OrdersItem>) {
        // Visibility is switched only when there are items. The clear-then-addAll step means each
        // response replaces the earlier rows rather than appending to them.
        if (itemsList.isNotEmpty()) {
            tvNoResult.visibility = View.GONE
            rvOrderList.visibility = View.VISIBLE
        }
        this.itemsList.clear()
        this.itemsList.addAll(itemsList)
        adapter.notifyDataSetChanged()
        itemCount += itemsList.size

    }

    companion object {

        /**
         * Creates the fragment with no arguments.
         */
        fun newInstance() =
            CorporateDeliveredFragment()
    }
}
