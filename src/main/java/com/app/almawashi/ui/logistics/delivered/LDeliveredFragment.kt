/*
 * Shows a user's delivered orders in a list with pull-to-refresh. After the view is inflated,
 * onActivityCreated styles the refresh control, creates the backing list and adapter, and
 * subscribes to three LiveData streams of LOrdersViewModel. Every onResume and every swipe then
 * asks that view model for one page of delivered orders. Results come back only through the
 * observers, which fill the list, switch the empty-state text, show errors as toasts and stop the
 * refresh spinner.
 */
package com.app.almawashi.ui.logistics.delivered

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import kotlinx.android.synthetic.main.fragment_l_delivered.*
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance

class LDeliveredFragment : BaseFragment(), KodeinAware {

    /**
     * The dependencies below are resolved from the nearest enclosing Kodein container the first
     * time they are accessed.
     */
    override val kodein by closestKodein()

    private val preferenceProvider: PreferenceProvider by instance()
    private val viewModelFactory: LOrdersViewModelFactory by instance()
    private lateinit var viewModel: LOrdersViewModel

    private lateinit var adapter: AllOrdersAdapter
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var itemsList: MutableList<OrdersItem>
    private var isLoading = false
    private var isLastPage = false
    /**
     * Page number copied into each PageCountRequest; it starts at PaginationListener.PAGE_START.
     */
    private var currentPage = PaginationListener.PAGE_START
    /**
     * Running total of rows received across all loads, not the number currently shown: two loads
     * of 10 rows give 20 while the list holds 10.
     */
    private var itemCount = 0
    private var totalPage = -1

    companion object {
        fun newInstance(): LDeliveredFragment = LDeliveredFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_l_delivered, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Order matters: initRV must create itemsList and adapter before the observers can push
        // data into them, and viewModel must be set before onResume calls getDataFromServer.
        loadUI()
        initRV()
        initViewModel()
    }

    override fun onResume() {
        super.onResume()

        // Refetches every time the fragment resumes, not only when it is first created.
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

        itemsswipetorefresh.setOnRefreshListener {
            // A fresh list and adapter are swapped in before the request, so the old rows
            // disappear at once; the field now points to the new list, which loadOrderList fills.
            itemsList = ArrayList()
            adapter = AllOrdersAdapter(itemsList, requireActivity(), false)
            rvDeliveredOrdersList.adapter = adapter
            rvDeliveredOrdersList.setHasFixedSize(true)
            rvDeliveredOrdersList.isNestedScrollingEnabled = false
            rvDeliveredOrdersList.itemAnimator?.changeDuration = 0
            // With no animator, notifyDataSetChanged redraws rows without change animations.
            rvDeliveredOrdersList.itemAnimator = null

            getDataFromServer()
        }

        etSearch.visibility = View.GONE
    }

    private fun initRV() {

        itemsList = ArrayList()
        setLayoutManager()
    }

    private fun setLayoutManager() {

        adapter = AllOrdersAdapter(itemsList, activity, false)
        rvDeliveredOrdersList.adapter = adapter
        rvDeliveredOrdersList.itemAnimator?.changeDuration = 0
        rvDeliveredOrdersList.itemAnimator = null
    }

    private fun getDataFromServer() {

        val pageCountRequest = PageCountRequest()
        pageCountRequest.currentPage = currentPage

        // The user id is read from stored preferences, with 0 when none is saved; the result
        // arrives later through deliveredOrdersLiveData rather than as a return value.
        viewModel.getDeliveredOrders(
            preferenceProvider.getInt("user_id", 0),
            pageCountRequest
        )
    }

    private fun initViewModel() {
        viewModel =
            ViewModelProviders.of(this, viewModelFactory).get(LOrdersViewModel::class.java)

        viewModel.showLoading.observe(viewLifecycleOwner, {
            deliveryProgressBar.visibility = if (it!!) {
                View.VISIBLE
            } else {
                View.GONE
            }

        })

        viewModel.showError.observe(viewLifecycleOwner, { error ->
            error?.let {
                ValidationUtils.showToast(
                    requireActivity(),
                    getString(R.string.fail),
                    error.toString()
                )
                // Stops the swipe spinner on failure too, so it does not keep spinning after an
                // error.
                if (itemsswipetorefresh.isRefreshing) {
                    itemsswipetorefresh.isRefreshing = false
                }
            }
        })

        viewModel.deliveredOrdersLiveData.observe(viewLifecycleOwner, { orders ->
            orders?.let {
                // A missing payload or an empty or null orders list shows the no-result text
                // instead of the list.
                if (it.payload != null && !it.payload.orders.isNullOrEmpty()) {
                    // If every entry is null, the filtered list is empty, so loadOrderList clears
                    // the rows but leaves the visibility unchanged.
                    loadOrderList(it.payload.orders.filterNotNull())
                } else {
                    tvNoResult.visibility = View.VISIBLE
                    rvDeliveredOrdersList.visibility = View.GONE
                }

                if (itemsswipetorefresh.isRefreshing) {
                    itemsswipetorefresh.isRefreshing = false
                }

            }
        })
    }

    private fun loadOrderList(itemsList: List<OrdersItem>) {
        if (itemsList.isNotEmpty()) {
            tvNoResult.visibility = View.GONE
            rvDeliveredOrdersList.visibility = View.VISIBLE
        }

        // Replaces rather than appends: the field list shared with the adapter is cleared and
        // refilled, because the parameter shadows the field name.
        this.itemsList.clear()
        this.itemsList.addAll(itemsList)
        adapter.notifyDataSetChanged()

        itemCount += itemsList.size
    }
}
