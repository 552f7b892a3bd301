/*
 * Shows a user's cancelled orders in a pull-to-refresh list. After the activity is created, the
 * fragment sets up the refresh control, builds the list around a backing list it shares with
 * AllOrdersAdapter, and then observes the loading, error and result LiveData of
 * CancelledOrdersViewModel. onResume and each pull-to-refresh request the page held in currentPage
 * for the stored user id. Each result goes to an observer, which either replaces the shared list's
 * contents and notifies the adapter or shows the no-result text. getDataFromServer needs viewModel
 * to be assigned first, and the onActivityCreated-before-onResume order provides that.
 */
package com.app.almawashi.ui.delivery.dashboard.cancelled.individual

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

import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance

class IndividualCancelledOrdersFragment : BaseFragment(), KodeinAware  {

    private lateinit var viewModel: CancelledOrdersViewModel
    override val kodein by closestKodein()
    private val preferenceProvider : PreferenceProvider by instance()
    private val viewModelFactory: CancelledOrdersViewModelFactory by instance()

    private lateinit var layoutManager: LinearLayoutManager

    private lateinit var adapter: AllOrdersAdapter
    /**
     * This is the same list instance the adapter was built with, so loadOrderList changes it in
     * place. Reassigning it without also creating a new adapter would leave the adapter drawing
     * the old list.
     */
    private lateinit var itemsList: MutableList<OrdersItem>
    private var itemCount: Int = 0

    /**
     * Sent as the page of every request. Nothing in this class changes it, so each fetch asks for
     * PAGE_START.
     */
    private var currentPage = PaginationListener.PAGE_START

    private var totalPage = -1
    private var isLastPage = false
    private var isLoading = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_individual_delivery, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // All three steps use requireView(), which is available by this callback. initViewModel
        // runs last so its observers can update views that are already set up.
        loadUI()
        initRV()
        initViewModel()
    }

    override fun onResume() {
        super.onResume()
        // Runs every time the fragment returns to the foreground, so the list reloads on each
        // resume as well as on refresh.
        getDataFromServer()
    }

    private fun initRV() {
        itemsList = ArrayList()
        setLayoutManager()
    }

    private fun loadUI() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.itemsswipetorefresh).setProgressBackgroundColorSchemeColor(
            ContextCompat.getColor(requireActivity(),R.color.colorPrimary))
        requireView().findViewById<SwipeRefreshLayout>(R.id.itemsswipetorefresh).setColorSchemeColors(ContextCompat.getColor(requireActivity(),
            R.color.red_dark))
        requireView().findViewById<SwipeRefreshLayout>(R.id.itemsswipetorefresh).setOnRefreshListener {
            // Builds a fresh list and a fresh adapter together so that the two stay linked. This
            // also empties the visible rows before the new fetch answers.
            itemsList = ArrayList()
            adapter = AllOrdersAdapter(itemsList, requireActivity(),false)
            requireView().findViewById<RecyclerView>(R.id.rvOrderList).adapter = adapter
            requireView().findViewById<RecyclerView>(R.id.rvOrderList).setHasFixedSize(true)
            requireView().findViewById<RecyclerView>(R.id.rvOrderList).isNestedScrollingEnabled = false

            getDataFromServer()
        }

        requireView().findViewById<CustomEdittext>(R.id.etSearch).visibility = View.GONE
    }

    private fun setLayoutManager(){
        layoutManager = LinearLayoutManager(activity)
        adapter = AllOrdersAdapter(itemsList, activity,false)
        requireView().findViewById<RecyclerView>(R.id.rvOrderList).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.rvOrderList).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.rvOrderList).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.rvOrderList).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.rvOrderList).itemAnimator?.changeDuration = 0
        // With no item animator, notifyDataSetChanged redraws the rows without change animations.
        // This also makes the changeDuration set on the line above irrelevant.
        requireView().findViewById<RecyclerView>(R.id.rvOrderList).itemAnimator = null

    }

    private fun getDataFromServer() {
        val request = PageCountRequest()
        request.currentPage = currentPage
        // The user id comes from preferences under "user_id" and falls back to 0 when it is not
        // stored.
        viewModel.getCancelledOrders(preferenceProvider.getInt("user_id",0), request)
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this@IndividualCancelledOrdersFragment , viewModelFactory)[CancelledOrdersViewModel::class.java]
        viewModel.showLoading.observe(viewLifecycleOwner, androidx.lifecycle.Observer{
            requireView().findViewById<ProgressBar>(R.id.deliveryProgressBar).visibility = if (it) View.VISIBLE else View.GONE
        })

        viewModel.showError.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            // Null error values are skipped, so no toast appears for them.
            if (it == null) return@Observer
            ValidationUtils.showToast(requireActivity(),getString(R.string.fail),it.toString())
            // The refresh spinner is stopped on error as well as on success, so a failed pull does
            // not keep spinning.
            if (requireView().findViewById<SwipeRefreshLayout>(R.id.itemsswipetorefresh).isRefreshing)
                requireView().findViewById<SwipeRefreshLayout>(R.id.itemsswipetorefresh).isRefreshing = false
        })

        viewModel.cancelledOrdersLiveData.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            if (it == null) return@Observer
            // A null payload or a null or empty order list shows the no-result text instead of the
            // list. Null entries are dropped before loading.
            if (it.payload != null && !it.payload!!.orders.isNullOrEmpty()) {
                loadOrderList(it.payload!!.orders!!.filterNotNull())
            } else {
                requireView().findViewById<CustomTextView>(R.id.tvNoResult).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.rvOrderList).visibility = View.GONE
            }

            if (requireView().findViewById<SwipeRefreshLayout>(R.id.itemsswipetorefresh).isRefreshing)
                requireView().findViewById<SwipeRefreshLayout>(R.id.itemsswipetorefresh).isRefreshing = false
        })
    }

    private fun loadOrderList(itemsList: List<OrdersItem>) {
        // Only a non-empty list swaps the views back. If every order was null, filterNotNull
        // leaves an empty list, the views keep their current visibility, and the rows are cleared.
        if (itemsList.isNotEmpty()) {
            requireView().findViewById<CustomTextView>(R.id.tvNoResult).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rvOrderList).visibility = View.VISIBLE
        }
        // The contents are replaced, not appended: a 10-order result followed by a 4-order result
        // leaves 4 rows.
        this.itemsList.clear()
        this.itemsList.addAll(itemsList)
        adapter.notifyDataSetChanged()
        // Grows with each delivered list and is never reset here. Two loads of 10 orders give 20
        // even though the list shows 10.
        itemCount += itemsList.size
    }

    companion object{
        fun newInstance() = IndividualCancelledOrdersFragment()
    }
}
