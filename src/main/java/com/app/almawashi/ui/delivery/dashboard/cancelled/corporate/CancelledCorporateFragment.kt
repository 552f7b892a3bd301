/*
 * Shows the cancelled corporate orders for the user whose id is stored in preferences.
 * onActivityCreated sets up pull-to-refresh and the RecyclerView, then gets the ViewModel, whose
 * factory comes from Kodein, and subscribes to its LiveData. onResume asks for the current page.
 * Results come back through observers: the loading flag toggles the progress bar, errors show a
 * toast, and a non-empty order list replaces the rows. A missing or empty list shows the no-result
 * text. A pull-to-refresh swaps in a fresh adapter and requests again, and the spinner stops on
 * either a result or an error.
 */
package com.app.almawashi.ui.delivery.dashboard.cancelled.corporate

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
import com.app.almawashi.ui.base.PaginationListener
import com.app.almawashi.ui.delivery.dashboard.AllOrdersAdapter
import com.app.almawashi.utils.ValidationUtils
import kotlinx.android.synthetic.main.fragment_cancelled_corporate.*
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance

class CancelledCorporateFragment : BaseFragment(), KodeinAware {
    override val kodein by closestKodein()
    private val preferenceProvider: PreferenceProvider by instance()
    private val viewModelFactory: CancelledCorporateOrdersViewModelFactory by instance()
    private lateinit var viewModel: CancelledCorporateViewModel
    private lateinit var itemsList: MutableList<OrdersItem>
    private lateinit var adapter: AllOrdersAdapter
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Sent as the request's currentPage. It starts at PaginationListener.PAGE_START.
     */
    private var currentPage: Int = PaginationListener.PAGE_START
    private var isLastPage = false
    private var totalPage = -1
    private var itemCount: Int = 0
    private var isLoading: Boolean = false
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_cancelled_corporate, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        loadUI()
        initRV()
        // initViewModel must run before onResume calls getDataFromServer, since viewModel is
        // lateinit. onActivityCreated comes before onResume, so the request always finds it set.
        initViewModel()
    }

    override fun onResume() {
        super.onResume()

        // Requests again on every resume, so coming back to this tab reloads the list.
        // loadOrderList replaces the rows rather than appending, so repeated loads do not
        // duplicate them.
        getDataFromServer()
    }

    private fun initRV() {

        itemsList = ArrayList()
        setLayoutManager()

    }

    /**
     * This method is used to set up pull-to-refresh and hide the search field
     */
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
        // A fresh list and adapter clear the old rows at once. The new list is the field that
        // loadOrderList later fills, so the adapter and itemsList must stay paired or new results
        // would not appear.
        itemsswipetorefresh.setOnRefreshListener {
            itemsList = ArrayList()
            adapter = AllOrdersAdapter(itemsList, requireActivity(), true)
            rvOrderList.adapter = adapter
            rvOrderList.setHasFixedSize(true)
            rvOrderList.setNestedScrollingEnabled(false)
            getDataFromServer()
        }

        // This page offers no search, so the shared layout's search field is hidden.
        etSearch.visibility = View.GONE
    }

    private fun setLayoutManager() {
        layoutManager = LinearLayoutManager(activity)
        adapter = AllOrdersAdapter(itemsList, activity, true)
        rvOrderList.adapter = adapter
        rvOrderList.layoutManager = layoutManager
        rvOrderList.setHasFixedSize(true)
        rvOrderList.setNestedScrollingEnabled(false)
        rvOrderList.getItemAnimator()?.setChangeDuration(0)
        // Setting the animator to null turns off all item animations for this list.
        rvOrderList.itemAnimator = null
    }

    /**
     * This method is used to get order list from server
     */
    private fun getDataFromServer() {

        val request = PageCountRequest()
        request.currentPage = currentPage

        // The user id falls back to 0 when no value is stored.
        viewModel.getCancelledOrders(preferenceProvider.getInt("user_id", 0), request)
    }


    /**
     * This method is used to initialize the LiveData calling
     */
    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory)[CancelledCorporateViewModel::class.java]

        viewModel.showLoading.observe(viewLifecycleOwner, Observer { flag ->
            deliveryProgressBar.visibility = if (flag) View.VISIBLE else View.GONE
        })
        // After the toast, the refresh spinner is stopped so the user can pull again.
        viewModel.showError.observe(viewLifecycleOwner, Observer { error ->
            error?.let {
                ValidationUtils.showToast(
                    requireActivity(),
                    getString(R.string.fail),
                    it.toString()
                )

                if (itemsswipetorefresh.isRefreshing)
                    itemsswipetorefresh.isRefreshing = false
            }
        })
        viewModel.cancelledOrdersLiveData.observe(viewLifecycleOwner, Observer { response ->
            response?.let {

                // Null entries are dropped. For example, orders [a, null, b] show as two rows. A
                // null payload or a null or empty orders list goes to the empty state instead.
                if (it.payload != null && !it.payload!!.orders.isNullOrEmpty()) {
                    loadOrderList(it.payload!!.orders!!.filterNotNull())
                } else {
                    tvNoResult.visibility = View.VISIBLE
                    rvOrderList.visibility = View.GONE
                }

                // Stops the spinner after any response, whether it holds orders or not.
                if (itemsswipetorefresh.isRefreshing)
                    itemsswipetorefresh.isRefreshing = false
            }
        })
    }

    /**
     * The parameter shadows the field. this.itemsList is the adapter's backing list, so it is
     * cleared and refilled in place for notifyDataSetChanged to show the new rows.
     */
    private fun loadOrderList(itemsList: List<OrdersItem>) {
        // If every order was null and filtered out, the list arrives empty, and the views keep
        // whatever visibility they already had.
        if(itemsList.isNotEmpty()){
            tvNoResult.visibility = View.GONE
            rvOrderList.visibility = View.VISIBLE
        }

        this.itemsList.clear()
        this.itemsList.addAll(itemsList)

        adapter.notifyDataSetChanged()
        // itemCount grows with each load even though the rows are replaced. For example, two loads
        // of 10 leave it at 20.
        itemCount += itemsList.size
    }

    companion object {
        fun newInstance() = CancelledCorporateFragment()
    }
}
