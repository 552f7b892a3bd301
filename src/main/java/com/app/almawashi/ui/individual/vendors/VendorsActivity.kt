/*
 * Shows a paged, searchable list of vendors, fetching one page at a time through VendorsViewModel
 * and appending each page to a RecyclerView. onCreate sets up the toolbar and search field, then
 * the list with a scroll-driven pagination listener, then subscribes to the view model's loading,
 * error and vendor LiveData before requesting the first page. Each response either appends rows
 * and decides whether a trailing loading row is needed, or ends paging or shows the empty view.
 * The flags isLoading and isLastPage, together with currentPage and totalPage, are shared by the
 * scroll listener, the observers and search, and a new search resets all of them before fetching
 * again.
 */
package com.app.almawashi.ui.individual.vendors

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.almawashi.R
import com.app.almawashi.data.model.dashboard.itemslist.VendorItemsItem
import com.app.almawashi.data.network.request.individual.vendor.VendorsRequest
import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.ui.base.BaseActivity
import com.app.almawashi.ui.base.PaginationListener
import com.app.almawashi.ui.views.CustomEdittext
import com.app.almawashi.ui.views.CustomTextView
import com.app.almawashi.utils.ValidationUtils
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

class VendorsActivity : BaseActivity(),KodeinAware {


    override val kodein by closestKodein()

    private val vendorsViewModelFactory by instance<VendorsViewModelFactory>()
    private val preferenceProvider by instance<PreferenceProvider>()

    private lateinit var viewModel: VendorsViewModel
    /**
     * The same list instance is handed to VendorsAdapter, so appending here changes the adapter's
     * data; searchVendors replaces both together.
     */
    private lateinit var itemsList: MutableList<VendorItemsItem>
    private lateinit var vendorsAdapter: VendorsAdapter
    private lateinit var layoutManager: LinearLayoutManager

    private var isLastPage = false
    private var isLoading = false
    private var currentPage = PaginationListener.PAGE_START
    /**
     * -1 means the page count is not yet known; the first payload sets it, and later responses
     * leave it alone until a search resets it to -1.
     */
    private var totalPage = -1
    private var itemCount = 0
    private var searchKey=""

    companion object{
        fun start(context: Context) {
            context.startActivity(Intent(context, VendorsActivity::class.java))
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vendors)
        setupToolbar()
        initRV()
        initViewModel()
    }



    private fun initRV() {
        itemsList= mutableListOf()
        layoutManager = LinearLayoutManager(this)
        vendorsAdapter = VendorsAdapter(itemsList)
        findViewById<RecyclerView>(R.id.rvVendors).adapter = vendorsAdapter
        findViewById<RecyclerView>(R.id.rvVendors).layoutManager = layoutManager
        // The listener checks isLastPage and isLoading before calling loadMoreItems, so setting
        // isLoading blocks further triggers until a response or an error clears it.
        findViewById<RecyclerView>(R.id.rvVendors).addOnScrollListener(object : PaginationListener(layoutManager) {
            override fun isLastPage(): Boolean = this@VendorsActivity.isLastPage
            override fun isLoading(): Boolean = this@VendorsActivity.isLoading

            override fun loadMoreItems() {
                this@VendorsActivity.isLoading = true
                currentPage++
                getDataFromServer()
            }
        })
    }
    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, vendorsViewModelFactory).get(VendorsViewModel::class.java)

        viewModel.showLoading.observe(this, Observer { isVisible ->
            findViewById<ProgressBar>(R.id.progressBar).visibility = if (isVisible) View.VISIBLE else View.GONE
        })
        viewModel.showError.observe(this, Observer { errorMessage ->
            errorMessage ?: return@Observer
            if (isLoading) {
                // Undoes the page increment made in loadMoreItems, so the next scroll asks for the
                // same page again.
                currentPage--
                isLoading = false
            }
            ValidationUtils.showToast(this, getString(R.string.fail), errorMessage.toString())

        })
        viewModel.vendorsLiveData.observe(this, Observer { vendorsResponse ->
            vendorsResponse ?: return@Observer

            vendorsResponse.payload?.let { payload ->

                if (totalPage == -1) {
                    // Throws if the first payload carries no page count.
                    totalPage = payload.pageCount!!
                }
                payload.vendorsList
                    ?.let {
                        loadVendorsList(it)
                    }
                    ?:{
                        // This lambda runs only when vendorsList is null, because let returns Unit
                        // rather than null when the list is present.
                        emptyListAdapter()
                    }.invoke()

            } ?: kotlin.run {
                emptyListAdapter()
            }
        })
        getDataFromServer()
    }

    private fun emptyListAdapter() {
        // While paging, an empty result means there are no more pages, so the trailing loading row
        // is dropped and paging stops instead of hiding a list that already has rows.
        if (isLoading) {
            vendorsAdapter.removeLoading()
            isLastPage = true
            isLoading = false
            return
        }
        findViewById<CustomTextView>(R.id.tvNoResultVendors).visibility=View.VISIBLE
        findViewById<RecyclerView>(R.id.rvVendors).visibility=View.GONE
    }

    private fun loadVendorsList(vendorsList: List<VendorItemsItem>) {
        if(vendorsList.isNotEmpty()) {
            findViewById<CustomTextView>(R.id.tvNoResultVendors).visibility=View.GONE
            findViewById<RecyclerView>(R.id.rvVendors).visibility=View.VISIBLE
            // On later pages the last row is the loading placeholder added by the previous page,
            // and it has to be removed before the new rows are appended.
            if (currentPage != PaginationListener.PAGE_START)
                vendorsAdapter.removeLoading()
            itemsList.addAll(vendorsList)
            vendorsAdapter.notifyDataSetChanged()
            itemCount += itemsList.size
            // Example: with totalPage 3, a response for currentPage 1 adds a loading row, while
            // one for currentPage 2 sets isLastPage.
            if (currentPage < totalPage - 1)
                vendorsAdapter.addLoading()
            else
                isLastPage = true
            isLoading = false
        }
        else{
            emptyListAdapter()
        }
    }

    private fun getDataFromServer() {
        val vendorsRequest = VendorsRequest()
        // Falls back to country id 1 when no "country_id" preference is stored.
        vendorsRequest.countryOriginId = preferenceProvider.getInt("country_id", 1)
        vendorsRequest.pageNumber =  currentPage
        vendorsRequest.searchKey = searchKey

        viewModel.getAllVendors(vendorsRequest)

        }

    private fun setupToolbar() {
        findViewById<CustomTextView>(R.id.tv_title).text = getString(R.string.category_vendors)
        setArrowForwardForAr()
        setupSearchView()

    }
    fun onBackOrExitClick(view: View) {
        finish()
    }
    private fun setupSearchView() {

        findViewById<CustomEdittext>(R.id.et_search).setOnEditorActionListener(
            TextView.OnEditorActionListener { v, actionId, event ->

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //search
                    handleSearchAction()
                }
                // Returning true consumes every editor action, not only the search action.
                true
            }
        )

    }
    private fun handleSearchAction() {
        searchKey = findViewById<CustomEdittext>(R.id.et_search).text.toString().let { if (it.isEmpty()) "" else it }
        searchVendors()
    }

    private fun searchVendors() {
        // Resets all paging state and installs a fresh list and adapter, so rows from the previous
        // query are not mixed into the new results.
        totalPage = -1
        currentPage = PaginationListener.PAGE_START
        itemCount = 0
        isLastPage = false
        isLoading = false
        itemsList = mutableListOf()
        vendorsAdapter = VendorsAdapter(itemsList)
        findViewById<RecyclerView>(R.id.rvVendors).adapter = vendorsAdapter
        getDataFromServer()
    }


}
