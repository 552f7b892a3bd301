/*
 * Shows the reviews of one meat item passed in the launching intent: summary counts, a five-row
 * star breakdown and a paged list, filtered by star count and sorted by date from two spinners.
 * onCreate sets up the toolbar, reads the item, registers the view model observers and only then
 * sets up the list, and that setup makes the first request. Every request goes through
 * hitCustomerReviewsApi to the view model. Results come back through customerReviewsLiveData into
 * updateUI, which fills the header and appends the page. The paging fields are shared by the
 * scroll listener, the error observer and the list loaders, and resetPagination restores them
 * whenever a spinner selection changes.
 */
package com.app.almawashi.ui.individual.reviews.customerreviews

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Spinner

import androidx.appcompat.widget.AppCompatRatingBar
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.almawashi.R
import com.app.almawashi.data.model.cart.CartItem
import com.app.almawashi.data.model.customerreviews.UserMeatReviewsItem
import com.app.almawashi.data.network.request.individual.customerreviews.CustomerReviewsRequest
import com.app.almawashi.data.network.response.individual.customerreviews.CustomerReviewsPayload
import com.app.almawashi.data.network.response.individual.customerreviews.CustomerReviewsResponse
import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.ui.base.BaseActivity
import com.app.almawashi.ui.base.PaginationListener
import com.app.almawashi.ui.base.loadImage
import com.app.almawashi.ui.individual.reviews.writereviews.WriteReviewActivity
import com.app.almawashi.ui.views.CustomTextView
import com.app.almawashi.utils.ValidationUtils

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

class CustomerReviewsActivity : BaseActivity(), KodeinAware {

    /**
     * The view model factory and the preferences are both taken from the closest Kodein container.
     */
    override val kodein by closestKodein()
    private val customerReviewsModelFactory by instance<CustomerReviewsModelFactory>()
    private val preferenceProvider by instance<PreferenceProvider>()

    /**
     * Stays -1 until the first non-empty page after a reset, then holds that page's pageCount;
     * loadReviewsList compares currentPage against it to decide whether another page exists.
     */
    private var totalPage = -1
    private var itemCount = 0
    /**
     * Page number sent with each request; loadMoreItems advances it before the request and the
     * error observer steps it back if that request fails.
     */
    private var currentPage = PaginationListener.PAGE_START
    /**
     * isLoading and isLastPage are what the scroll listener reads to decide whether to ask for
     * more; resetPagination clears both.
     */
    private var isLoading = false
    private var isLastPage = false
    /**
     * 0 means newest first and 1 oldest first, from the sort spinner; starNumber is 0 for all
     * ratings or a single star value from 1 to 5.
     */
    private var sortBy = 0
    private var starNumber = 0

    private lateinit var layoutManager: LinearLayoutManager
    /**
     * The adapter was built on this same list instance, so appending to it and notifying the
     * adapter shows the new rows; resetPagination replaces both together.
     */
    private lateinit var _allUserMeatReviewsList: MutableList<UserMeatReviewsItem>
    private lateinit var customerReviewAdapter: CustomerReviewAdapter

    private lateinit var viewModel: CustomerReviewsViewModel

    /**
     * Item whose reviews are shown; its meatItemId goes into every request, and it is passed on to
     * the write review screen.
     */
    private var cartItem: CartItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_customer_reviews)
        setupToolbar()
        getIntentData()
        // The view model and its observers must exist before initRV, because initRV fires the
        // first request on the lateinit viewModel.
        initViewModel()
        initRV()
    }

    private fun setupToolbar() {
        findViewById<ImageView>(R.id.img_close).setImageResource(R.drawable.ic_close)
        findViewById<CustomTextView>(R.id.tv_title).text = getString(R.string.customer_reviews)

        // Write a review is offered only when the stored login_success flag is true; a missing
        // flag counts as logged out.
        val isLoginSuccess =
            preferenceProvider.getBooleanDefaultFalse("login_success")
        if (!isLoginSuccess)
            findViewById<CustomTextView>(R.id.tvWriteReview).visibility = View.GONE
        else
            findViewById<CustomTextView>(R.id.tvWriteReview).visibility = View.VISIBLE

    }

    private fun initRV() {
        _allUserMeatReviewsList = ArrayList()
        layoutManager = LinearLayoutManager(this)
        customerReviewAdapter = CustomerReviewAdapter(_allUserMeatReviewsList, this)
        findViewById<RecyclerView>(R.id.rvCustomerReviews).adapter = customerReviewAdapter
        findViewById<RecyclerView>(R.id.rvCustomerReviews).layoutManager = layoutManager

        //scroll to down listener
        findViewById<RecyclerView>(R.id.rvCustomerReviews).setHasFixedSize(true)
        // Loading more sets isLoading and advances the page before requesting, so the listener,
        // which consults isLoading, does not start another load until the response or the error
        // observer clears it.
        findViewById<RecyclerView>(R.id.rvCustomerReviews).addOnScrollListener(object :
            PaginationListener(layoutManager) {
            @SuppressLint("NotifyDataSetChanged")
            override fun loadMoreItems() {
                isLoading = true
                currentPage += 1

                hitCustomerReviewsApi()
            }

            override fun isLastPage(): Boolean {
                return isLastPage
            }

            override fun isLoading(): Boolean {
                return isLoading
            }
        })

        // First request, for the start page with the current filter and sort.
        hitCustomerReviewsApi()
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, customerReviewsModelFactory)
            .get(CustomerReviewsViewModel::class.java)

        // Null values are skipped; every other response goes to updateUI.
        viewModel.customerReviewsLiveData.observe(this) {
            if (it == null) return@observe

            updateUI(it)
        }

        viewModel.showLoading.observe(this) {
            findViewById<ProgressBar>(R.id.crProgressBar).visibility =
                if (it) View.VISIBLE else View.GONE
        }

        viewModel.showError.observe(this) {
            if (it == null) return@observe

            // Only a failed load-more rolls back. isLoading is set only in loadMoreItems, so the
            // page it advanced is undone and the next load-more asks for that page again; a failed
            // first page leaves currentPage as it is.
            if (isLoading) {
                isLoading = false
                currentPage -= 1
            }

            ValidationUtils.showToast(this, getString(R.string.fail), it.toString())
        }
    }

    private fun getIntentData() {
        // The spinners are set up here, before the intent is read; their listeners call
        // resetPagination, which issues a fresh request.
        loadSortSpinnerData()
        loadFilterSpinnerData()

        // When extras exist, a missing or non-CartItem meat_item makes the cast throw; without
        // extras, cartItem stays null and requests carry a null item id.
        intent.extras?.let { bundle ->
            cartItem = bundle.getSerializable("meat_item") as CartItem
        }
    }

    fun hitCustomerReviewsApi() {
        // Built from the shared state: currentPage, the item id, starNumber and sortBy; the other
        // arguments are fixed.
        val customerReviewsRequest =
            CustomerReviewsRequest(1, currentPage, 0, cartItem?.meatItemId, starNumber, sortBy)
        viewModel.getReviewRatesByMeatID(customerReviewsRequest)
    }

    private fun updateUI(customerReviewsResponse: CustomerReviewsResponse) {
        // A response without a payload changes nothing on screen.
        customerReviewsResponse.payload?.let {
            loadReviewsCount(it)
            loadProgressBarRating(it)
            loadReviewsList(it)
        }
    }

    private fun loadReviewsList(customerReviewPayload: CustomerReviewsPayload) {
        val customerReviewList = customerReviewPayload.userMeatReviews

        if (customerReviewList != null && customerReviewList.isNotEmpty()) {
            // pageCount is read only once per reset, from the first non-empty page, and must be
            // present there; later pages leave totalPage unchanged.
            if (totalPage == -1)
                totalPage = customerReviewPayload.pageCount!!

            loadReviewsList(customerReviewList)
        } else {
            ValidationUtils.showToast(
                this,
                getString(R.string.info),
                getString(R.string.empty_list)
            )

            isLoading = false
            // An empty page after the start page means paging has run past the end, so the footer
            // is dropped and paging stops. An empty start page swaps in a new empty adapter, so
            // rows from an earlier filter disappear.
            if (currentPage != PaginationListener.PAGE_START) {
                customerReviewAdapter.removeLoading()
                isLastPage = true
            } else {
                customerReviewAdapter = CustomerReviewAdapter(ArrayList(), this)
                findViewById<RecyclerView>(R.id.rvCustomerReviews).adapter = customerReviewAdapter
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun loadReviewsList(allUserMeatReviewsList: List<UserMeatReviewsItem>) {
        // The previous page left a loading footer row at the end; it is removed before adding rows
        // so it does not sit between pages.
        if (currentPage != PaginationListener.PAGE_START) customerReviewAdapter.removeLoading()

        // Sorting by creationDate applies within this page only; pages are still appended in the
        // order they arrive.
        if (sortBy == 0)
            _allUserMeatReviewsList.addAll(allUserMeatReviewsList.sortedByDescending { it?.creationDate })
        else
            _allUserMeatReviewsList.addAll(allUserMeatReviewsList.sortedBy { it?.creationDate })
        customerReviewAdapter.notifyDataSetChanged()

        //paging calculation
        itemCount += _allUserMeatReviewsList.size

        // Another page exists while currentPage is below totalPage - 1. For example, with
        // totalPage 3, currentPage 1 gives 1 < 2 and adds a footer, while currentPage 2 gives 2 <
        // 2, which is false, and marks the last page.
        if (currentPage < (totalPage - 1)) customerReviewAdapter.addLoading()
        else isLastPage = true

        // This runs only on a non-empty page. It clears isLoading, which was set in
        // loadMoreItems.
        isLoading = false
    }

    private fun sortListBasedOnSelection() {
        // Position 0 maps to sort 0, and every other position maps to 1.
        sortBy = if (findViewById<Spinner>(R.id.spnSortBy).selectedItemPosition == 0)
            0
        else
            1

        resetPagination()
    }

    private fun filterListBasedOnSelection(selectedItemPosition: Int) {
        // Positions 1 to 5 map to 6 minus the position, so position 2 asks for 4 stars; position 0
        // means all ratings, and any other position keeps the previous starNumber.
        when (selectedItemPosition) {
            0 -> starNumber = 0
            1 -> starNumber = 5
            2 -> starNumber = 4
            3 -> starNumber = 3
            4 -> starNumber = 2
            5 -> starNumber = 1
        }

        resetPagination()
    }

    /**
     * Restores every paging field to its start state and binds a new adapter around a new empty
     * list before requesting the start page, so no rows or footer from the previous filter or sort
     * remain.
     */
    private fun resetPagination() {
        totalPage = -1
        currentPage = PaginationListener.PAGE_START
        itemCount = 0
        isLastPage = false
        isLoading = false
        _allUserMeatReviewsList = ArrayList()
        customerReviewAdapter = CustomerReviewAdapter(_allUserMeatReviewsList, this)
        findViewById<RecyclerView>(R.id.rvCustomerReviews).adapter = customerReviewAdapter

        hitCustomerReviewsApi()
    }

    @SuppressLint("SetTextI18n")
    private fun loadReviewsCount(customerReviewPayload: CustomerReviewsPayload) {
        // Both header labels show totalReviews, one as a count and one in parentheses after the
        // reviews title.
        findViewById<CustomTextView>(R.id.tvRatingCount).text =
            "${customerReviewPayload.totalReviews} ${getString(R.string.count_review)}"
        findViewById<CustomTextView>(R.id.tvReviews).text =
            "${getString(R.string.reviews)} (${customerReviewPayload.totalReviews})"

        customerReviewPayload.meatItems?.let { crMeatItems ->
            findViewById<CustomTextView>(R.id.tvItemName).text = crMeatItems.meatName
            findViewById<CustomTextView>(R.id.tvItemVendorName).text = crMeatItems.vendorName

            // The rating bar keeps its previous value when overallRating is null.
            crMeatItems.overallRating?.let {
                findViewById<AppCompatRatingBar>(R.id.crRatingBar).rating = it
            }

            // meatLogoAttachPath must be non-null whenever meatItems is present, because of the !!
            // assertion.
            findViewById<ImageView>(R.id.imgItem).loadImage(crMeatItems.meatLogoAttachPath!!)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun loadProgressBarRating(customerReviewPayload: CustomerReviewsPayload) {
        // A non-empty breakdown is read at indexes 0 to 4 as five, four, three, two and one stars,
        // so it must hold at least five entries in that order.
        customerReviewPayload.ratingBreakdowns?.let { ratingBreakdowns ->
            if (ratingBreakdowns.isNotEmpty()) {
                // Labels are built before the null checks; a null entry's label is never shown,
                // because its block below is skipped.
                val fiveRatingPercentage = "${ratingBreakdowns[0]?.totalPercent}%"
                val fourRatingPercentage = "${ratingBreakdowns[1]?.totalPercent}%"
                val threeRatingPercentage = "${ratingBreakdowns[2]?.totalPercent}%"
                val twoRatingPercentage = "${ratingBreakdowns[3]?.totalPercent}%"
                val oneRatingPercentage = "${ratingBreakdowns[4]?.totalPercent}%"

                ratingBreakdowns[0]?.let {
                    // The bar takes totalPercent through toInt, so a fractional value is cut to a
                    // whole number on the bar while the label keeps the full value; a non-null
                    // entry must carry totalPercent.
                    findViewById<ProgressBar>(R.id.progressFiveStars).progress =
                        ratingBreakdowns[0]?.totalPercent?.toInt()!!
                    findViewById<CustomTextView>(R.id.tvFiveRatingPercentage).text =
                        fiveRatingPercentage
                }

                ratingBreakdowns[1]?.let {
                    findViewById<ProgressBar>(R.id.progressFourStars).progress =
                        ratingBreakdowns[1]?.totalPercent?.toInt()!!
                    findViewById<CustomTextView>(R.id.tvFourRatingPercentage).text =
                        fourRatingPercentage
                }

                ratingBreakdowns[2]?.let {
                    findViewById<ProgressBar>(R.id.progressThreeStars).progress =
                        ratingBreakdowns[2]?.totalPercent?.toInt()!!
                    findViewById<CustomTextView>(R.id.tvThreeRatingPercentage).text =
                        threeRatingPercentage
                }

                ratingBreakdowns[3]?.let {
                    findViewById<ProgressBar>(R.id.progressTwoStars).progress =
                        ratingBreakdowns[3]?.totalPercent?.toInt()!!
                    findViewById<CustomTextView>(R.id.tvTwoRatingPercentage).text =
                        twoRatingPercentage
                }

                ratingBreakdowns[4]?.let {
                    findViewById<ProgressBar>(R.id.progressOneStars).progress =
                        ratingBreakdowns[4]?.totalPercent?.toInt()!!
                    findViewById<CustomTextView>(R.id.tvOneRatingPercentage).text =
                        oneRatingPercentage
                }
            }
        }
    }

    private fun loadSortSpinnerData() {
        // The local adapter is named sortBy but is separate from the sortBy field, which only
        // sortListBasedOnSelection sets.
        val sortBy = ArrayAdapter(
            this,
            R.layout.spinner_item,
            resources.getStringArray(R.array.crSortBy)
        )
        sortBy.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)

        findViewById<Spinner>(R.id.spnSortBy).adapter = sortBy
        // Selects the first entry without animation before the listener is attached.
        findViewById<Spinner>(R.id.spnSortBy).setSelection(0, false)

        // Every selection event reads the spinner's current position and restarts paging.
        findViewById<Spinner>(R.id.spnSortBy).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    sortListBasedOnSelection()
                }

                override fun onNothingSelected(parent: AdapterView<*>) {
                    //do nothing
                }
            }
    }

    private fun loadFilterSpinnerData() {
        val sortBy = ArrayAdapter(
            this,
            R.layout.spinner_item,
            resources.getStringArray(R.array.crFilterBy)
        )
        sortBy.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)

        findViewById<Spinner>(R.id.spnFilter).adapter = sortBy
        findViewById<Spinner>(R.id.spnFilter).setSelection(0, false)

        // The selected position goes to filterListBasedOnSelection, which turns it into a star
        // count and restarts paging.
        findViewById<Spinner>(R.id.spnFilter).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    filterListBasedOnSelection(position)
                }

                override fun onNothingSelected(parent: AdapterView<*>) {
                    //do nothing
                }
            }
    }

    fun onBackOrExitClick(view: View) {
        finish()
    }

    /**
     * cartItem must be set, which holds when the screen was opened through start; the button that
     * leads here is visible only to logged-in users.
     */
    fun onWriteReview(view: View) {
        WriteReviewActivity.start(
            this,
            cartItem!!
        )
    }

    companion object {
        /**
         * Stores the item under meat_item, the same key getIntentData reads, so the two must
         * change together.
         */
        fun start(context: Context, cartItem: CartItem) {
            Intent(context, CustomerReviewsActivity::class.java).also {
                it.putExtra("meat_item", cartItem)
                context.startActivity(it)
            }
        }
    }
}
