/*
 * Shows the signed-in user's delivered orders in a list with pull-to-refresh. onActivityCreated
 * sets up the views, then the list and adapter, then the view model and its observers. After that,
 * onResume and each pull-to-refresh ask the view model for orders using the stored user id and
 * currentPage. The deliveredOrdersLiveData observer then hands non-null orders to loadOrderList,
 * which rewrites the list the adapter holds. The loading and error observers drive the progress
 * bar, toasts and the refresh spinner.
 */
package com.app.almawashi.ui.delivery.dashboard.delivered.individual

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.almawashi.R
import com.app.almawashi.data.network.request.delivery.order.PageCountRequest
import com.app.almawashi.data.network.response.delivery.orders.OrdersItem
import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.ui.base.BaseFragment
import com.app.almawashi.ui.base.PaginationListener
import com.app.almawashi.ui.delivery.dashboard.AllOrdersAdapter
import com.app.almawashi.ui.views.CustomEdittext
import com.app.almawashi.ui.views.CustomTextView
import com.app.almawashi.utils.ValidationUtils
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance

class IndividualDeliveredOrdersFragment : BaseFragment(), KodeinAware {
    companion object {
        fun newInstance() = IndividualDeliveredOrdersFragment()
    }

    override val kodein: Kodein by closestKodein()
    private val preferenceProvider: PreferenceProvider by instance()

    /**
     * Grows by the size of every list passed to loadOrderList and is never reset, so two loads of
     * 10 orders leave it at 20.
     */
    private var itemCount: Int = 0

    private lateinit var adapter: AllOrdersAdapter
    private lateinit var viewModel: DeliveredOrdersViewModel
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Sent with every request, but nothing in this class changes it, so each resume and each
     * refresh asks for the same page.
     */
    private var currentPage: Int = PaginationListener.PAGE_START
    private var isLoading: Boolean = false
    private var isLastPage: Boolean = false
    private var totalPage: Int = -1
    /**
     * The same list object the adapter was built with, so loadOrderList can edit it in place and
     * notify the adapter; the refresh listener swaps both out together.
     */
    private lateinit var itemsList: MutableList<OrdersItem>

    private val viewModelFactory: DeliveredOrdersViewModelFactory by instance()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_individual_delivery, container, false)
    }

    /**
     * Order matters: initRV must create the list and adapter before observers can deliver data,
     * and viewModel must be set before onResume calls getDataFromServer.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        loadUI()
        initRV()
        initViewModel()
    }

    /**
     * Runs on every resume, so returning to this screen fetches the orders again.
     */
    override fun onResume() {
        super.onResume()
        getDataFromServer()
    }

    private fun loadUI() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.itemsswipetorefresh)
            .setProgressBackgroundColorSchemeColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.colorPrimary
                )
            )
        requireView().findViewById<SwipeRefreshLayout>(R.id.itemsswipetorefresh)
            .setColorSchemeColors(ContextCompat.getColor(requireActivity(), R.color.red_dark))
        // Building a new empty list and adapter clears the old rows at once while the new fetch
        // runs; the spinner is stopped later by the data or error observer.
        requireView().findViewById<SwipeRefreshLayout>(R.id.itemsswipetorefresh).setOnRefreshListener {
            itemsList = ArrayList()
            adapter = AllOrdersAdapter(itemsList, requireActivity(), false)
            requireView().findViewById<RecyclerView>(R.id.rvOrderList).setAdapter(adapter)
            requireView().findViewById<RecyclerView>(R.id.rvOrderList).setHasFixedSize(true)
            requireView().findViewById<RecyclerView>(R.id.rvOrderList).setNestedScrollingEnabled(false)
            requireView().findViewById<RecyclerView>(R.id.rvOrderList).itemAnimator?.changeDuration =
                0
            requireView().findViewById<RecyclerView>(R.id.rvOrderList).setItemAnimator(null)
            getDataFromServer()
        }
        // The search field in this layout is not used on this screen.
        requireView().findViewById<CustomEdittext>(R.id.etSearch).setVisibility(View.GONE)
    }

    private fun initRV() {
        itemsList = ArrayList()
        setLayoutManager()
    }

    private fun setLayoutManager() {
        layoutManager = LinearLayoutManager(activity)
        adapter = AllOrdersAdapter(itemsList, activity, false)
        requireView().findViewById<RecyclerView>(R.id.rvOrderList).setAdapter(adapter)
        requireView().findViewById<RecyclerView>(R.id.rvOrderList).setLayoutManager(layoutManager)
        requireView().findViewById<RecyclerView>(R.id.rvOrderList).itemAnimator?.changeDuration =
            0
        requireView().findViewById<RecyclerView>(R.id.rvOrderList).setItemAnimator(null)
    }

    ///--------------------Fetching initial data----------------------///
    private fun getDataFromServer() {
        // A missing "user_id" preference is sent as 0.
        viewModel.getDeliveredOrders(
            preferenceProvider.getInt("user_id", 0),
            PageCountRequest().also { it.currentPage = currentPage }
        )
    }

    ///---------------------------View Model-----------------------///
    private fun initViewModel() {
        // Passing the fragment as owner scopes the view model to this fragment, so it outlives
        // view recreation, which is why observers use viewLifecycleOwner.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(DeliveredOrdersViewModel::class.java)
        viewModel.showLoading.observe(viewLifecycleOwner) {
            // The `!!` throws if showLoading ever emits null.
            requireView().findViewById<ProgressBar>(R.id.deliveryProgressBar).visibility = if (it!!) View.VISIBLE else View.GONE
        }
        // Null errors are skipped, and any exception from the toast is swallowed so the refresh
        // spinner below is still turned off.
        viewModel.showError.observe(viewLifecycleOwner) { throwable ->
            if (throwable == null) return@observe
            try {
                ValidationUtils.showToast(requireActivity(), getString(R.string.fail), throwable.toString())
            } catch (e: Exception) {
            }
            if (requireView().findViewById<SwipeRefreshLayout>(R.id.itemsswipetorefresh).isRefreshing) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.itemsswipetorefresh).isRefreshing = false
            }
        }
        viewModel.deliveredOrdersLiveData.observe(viewLifecycleOwner) {
            it?.let { response ->
                if (response.payload != null) {
                    // A null payload, null orders and an empty order list all show the
                    // no-result view.
                    if (!response.payload!!.orders.isNullOrEmpty()) {
                        // Null entries are dropped first; if every entry is null, loadOrderList
                        // gets an empty list and clears the rows without changing which view is
                        // visible.
                        loadOrderList(response.payload!!.orders!!.filterNotNull())
                    } else {
                        requireView().findViewById<CustomTextView>(R.id.tvNoResult).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.rvOrderList).visibility = View.GONE
                    }
                } else {
                    requireView().findViewById<CustomTextView>(R.id.tvNoResult).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rvOrderList).visibility = View.GONE
                }
                if (requireView().findViewById<SwipeRefreshLayout>(R.id.itemsswipetorefresh).isRefreshing) {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.itemsswipetorefresh).isRefreshing = false
                }
            }
        }
    }

    /**
     * The parameter shadows the field, so `this.itemsList` is the adapter's backing list and the
     * plain name is the incoming data.
     */
    private fun loadOrderList(itemsList: List<OrdersItem>) {
        if (itemsList.isNotEmpty()) {
            requireView().findViewById<CustomTextView>(R.id.tvNoResult).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rvOrderList).visibility = View.VISIBLE
        }
        // Clearing before adding makes each response replace the shown orders rather than append
        // to them.
        this.itemsList.clear()
        this.itemsList.addAll(itemsList)
        adapter.notifyDataSetChanged()
        itemCount += itemsList.size
    }
}
