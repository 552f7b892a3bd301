/*
 * Shows a two-column, paginated grid of meat items. It picks which view-model request to make from
 * a MeatItemsEnum passed in the intent; with no enum, or once a search, express toggle or filter
 * origin sets isFromFilter, it sends a filter-results request built from filterItems. Every
 * response LiveData ends in loadMeatItems, which appends one page to the shared itemsList, manages
 * the loading footer and sets isLastPage. Changing the express checkbox, the search text or the
 * vendor special category resets currentPage, totalPage, itemCount and isLastPage and installs a
 * fresh adapter before reloading. Cart additions store the returned count in preferences and
 * broadcast it over EventBus, which this activity also listens to.
 */
package com.app.almawashi.ui.individual.itemsdetails.meatitems

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import com.app.almawashi.R
import com.app.almawashi.data.model.cart.CartItem
import com.app.almawashi.data.model.dashboard.itemslist.RecipeItemsItem
import com.app.almawashi.data.model.filter.FilterResultsItems
import com.app.almawashi.data.network.request.individual.cart.AddToCartRequest
import com.app.almawashi.data.network.response.individual.VendorSpecialCategoryPayloadItem
import com.app.almawashi.data.provider.CartProvider
import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.ui.base.BaseActivity
import com.app.almawashi.ui.base.PaginationListener
import com.app.almawashi.ui.individual.dashboard.DashboardActivity
import com.app.almawashi.ui.individual.dashboard.home.HomeActionsCallback
import com.app.almawashi.ui.individual.filterby.FilterByActivity
import com.app.almawashi.utils.CartQuantityHelper
import com.app.almawashi.utils.CloseRecipeHelper
import com.app.almawashi.utils.MeatItemsEnum
import com.app.almawashi.utils.OpenCartHelper
import com.app.almawashi.utils.ValidationUtils
import com.app.almawashi.utils.dialogs.NotifyMeWhenAvailableDialog
import com.app.almawashi.utils.dialogs.VendorSpecialCategoryCallback
import kotlinx.android.synthetic.main.activity_meat_items.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance
import st.lowlevel.storo.Storo

/**
 * Acts as the callback target for both the item grid adapter and the vendor special category
 * adapter; several item callbacks are left empty here.
 */
class MeatItemsActivity : BaseActivity(), KodeinAware, HomeActionsCallback,
    NotifyMeWhenAvailableDialog.NotifyMeCallBack, VendorSpecialCategoryCallback {

    override val kodein by closestKodein()
    private val preferenceProvider: PreferenceProvider by instance()
    private val cartProvider: CartProvider by instance()
    private val meatItemsViewModelFactory: MeatItemsViewModelFactory by instance()
    private lateinit var viewModel: MeatItemsViewModel
    /**
     * Comes from the "meat_item_id" extra. Depending on meatEnum it is sent as the item code,
     * recipe, vendor or category id.
     */
    private var itemId: Int = 0
    private lateinit var layoutManager: GridLayoutManager
    private lateinit var cartItemAdapter: CartItemAdapter
    /**
     * Stays null when the activity is opened through the start overload without an enum;
     * getDataFromServer then always goes through getFilterResultsApi.
     */
    private var meatEnum: MeatItemsEnum? = null
    /**
     * Running total of the items appended since the last reset.
     */
    private var itemCount: Int = 0
    /**
     * When true, getDataFromServer sends requests through the filter-results API instead of the
     * enum-specific endpoint. The express toggle and the search both set it.
     */
    private var isFromFilter = false
    private var isFromDashboard = false
    /**
     * Parameters for getFilterResultsItems. It is replaced by the "filter_result_list" extra when
     * present, and changed in place by the express toggle, the search and special category clicks.
     */
    private var filterItems: FilterResultsItems = FilterResultsItems()
    /**
     * Vendor special category id; 0 is the synthetic "All" entry that
     * setVendorSpecialCategoryNames prepends.
     */
    private var specialId:Int = 0
    /**
     * Stays true only while onVSpecialCategoryClicked unchecks the express box, so the checkbox
     * listener skips its own reload.
     */
    private var isResettingExpress = false
    /**
     * Read by the PaginationListener to stop requesting pages.
     */
    var isLastPage: Boolean = false
    var isLoading: Boolean = false
    private var currentPage: Int = PaginationListener.PAGE_START
    /**
     * -1 means no page count is known yet; the first response that carries a payload fills it from
     * pageCount, and later pages leave it unchanged.
     */
    private var totalPage = -1
    private var title= ""
    /**
     * The adapter holds this same list instance, so each reset replaces the list and the adapter
     * together to keep them paired.
     */
    private  lateinit var itemsList : MutableList<CartItem>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_meat_items)
        // This order matters: getIntentData triggers the first load, which needs the view model,
        // its observers and the adapter to exist already.
        initViewModel()
        initRV()
        getIntentData()
        setupToolbar()
        // The observer of guestgetIsFastDeliveryForLocation decides whether the express checkbox
        // row is shown.
        viewModel.getIsFastDeliveryForLocation()

        // EventBus throws if a subscriber registers twice, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)

    }

    private fun initRV() {
        itemsList = mutableListOf()
        layoutManager = GridLayoutManager(this, 2)
        cartItemAdapter = CartItemAdapter(itemsList, this, this, preferenceProvider,cartProvider)
        rvItems.layoutManager = (layoutManager)
        rvItems.adapter = cartItemAdapter

        // Toggling express sets showExpressOnly to 1 or 0 and restarts the query from the first
        // page.
        chk_express.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isResettingExpress) return@setOnCheckedChangeListener
            if (isChecked){
                filterItems.showExpressOnly=1
            }else{
                filterItems.showExpressOnly=0
            }
            totalPage = -1
            currentPage = PaginationListener.PAGE_START
            itemCount = 0
            isLastPage = false
            // A new list and a new adapter are created rather than clearing the old ones, so the
            // old loading footer and items are dropped at once.
            itemsList = mutableListOf()
            cartItemAdapter = CartItemAdapter(itemsList, this, this, preferenceProvider, cartProvider)
            rvItems.adapter = (cartItemAdapter)

            // Forces the filter route so showExpressOnly is actually sent. For VENDOR it also
            // fetches the special categories again.
            this.isFromFilter = true
            getDataFromServer()

        }
        rvItems.addOnScrollListener(object : PaginationListener(layoutManager) {
            override fun loadMoreItems() {
                // isLoading is cleared when the page arrives or fails, which keeps a second
                // request from starting while one is pending.
                isLoading = true
                // The page number moves forward before the request; the showError observer steps
                // it back if that request fails.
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

    private fun getIntentData() {
        // The search hint is set even when the intent has no extras, but the search listener and
        // the first load run only inside the extras block.
        et_search.hint = getString(R.string.search_meat_hint1)
        intent?.extras?.let {
            if(it.containsKey("meat_item_enum")){
                // The enum travels as a Serializable extra and is cast back here.
                meatEnum = it.get("meat_item_enum") as MeatItemsEnum

            }
            if(it.containsKey("is_from_filter")){
                isFromFilter=it.getBoolean("is_from_filter")
            }
            // Bundle.getInt returns 0 for a missing key, so both ids default to 0.
            itemId = it.getInt("meat_item_id")
            specialId = it.getInt("special_cat_id")
            if(it.containsKey("filter_result_list")){
                // A passed-in filter replaces the default one, and its search key is shown in the
                // search box.
                filterItems = it.getSerializable("filter_result_list") as FilterResultsItems
                et_search.setText(filterItems.searchkey)



            }
            // Only the start overloads that take a FilterResultsItems put the "filter" key. When
            // it is true, the title becomes the generic results string.
            if (it.containsKey("filter")){
                isFromDashboard= it.getBoolean("filter")
                title= it.getString("meat_item_title")!!
            }else if(it.containsKey("meat_item_title")){
                title= it.getString("meat_item_title")!!
            }

            if(isFromDashboard){
                tv_title.text = getString(R.string.results)
            }else{
                // A title of "All" is replaced by the category vendors string.
                if(title == "All"){
                    tv_title.text = getString(R.string.category_vendors)
                }else{
                    tv_title.text = title
                }

            }
            setupSearchView()
            getDataFromServer()



        }
    }

    /**
     * Routes the current page request. Filter mode, or no enum, goes to getFilterResultsApi.
     * Otherwise ITEMCODE, RECIPE and CATEGORY call their paged endpoints, for example CATEGORY
     * calls getCategoryMeatItems(itemId, specialId, currentPage, 0). VENDOR only fetches the
     * special categories, and that observer then requests the vendor items.
     */
    fun getDataFromServer() {
        if (meatEnum != null){
            // The special category row is hidden first; its observer shows it again when the list
            // is non-empty.
            rvVendorSpecialCat.visibility= View.GONE
            if (isFromFilter){
                img_close.setImageResource(R.drawable.ic_close)
                if (meatEnum== MeatItemsEnum.VENDOR)
                    viewModel.getVendorSpecialCategories(itemId)
                getFilterResultsApi()
            } else if (meatEnum== MeatItemsEnum.ITEMCODE) {
                viewModel.getMeatItemsByItemCode(itemId,currentPage)
            }else if (meatEnum== MeatItemsEnum.RECIPE) {
                viewModel.getMeatItemsByRecipe(itemId,currentPage)
            }else if (meatEnum== MeatItemsEnum.VENDOR) {
                viewModel.getVendorSpecialCategories(itemId)

            }else if (meatEnum== MeatItemsEnum.CATEGORY){
                viewModel.getCategoryMeatItems(itemId,specialId,currentPage,0)
            }

        }else{
            img_close.setImageResource(R.drawable.ic_close)
            getFilterResultsApi()
        }


    }
    /**
     * For a vendor screen, the vendor id comes from itemId and categoryId becomes a 0/1 flag. For
     * example, specialId 5 gives 1, while 0 or -1 gives 0. All other fields are sent as
     * filterItems holds them.
     */
    private fun getFilterResultsApi() {
        if (this.meatEnum== MeatItemsEnum.VENDOR){
            filterItems.vendorId = itemId
            filterItems.categoryId = when(specialId!= 0 && specialId!= -1){
                true->1
                false->0
            }
        }
        viewModel.getFilterResultsItems(
            currentPage, filterItems.countryOriginId,
            filterItems.meatTypeSelectedIndex,
            filterItems.cutTypeId,
            filterItems.vendorId,
            filterItems.itemCodeId,
            filterItems.categoryId,
            filterItems.specialCatId,
            filterItems.searchkey,
            filterItems.recipeId,filterItems.showExpressOnly

        )
    }

    /**
     * Shows the cart badge from the stored "user_cart_quantity" when it is above 0; a count of 0
     * leaves the badge's visibility unchanged.
     */
    private fun setupToolbar() {
        cart_view.visibility = View.VISIBLE
        val cartCount: Int = preferenceProvider.getInt("user_cart_quantity", 0)
        if (cartCount > 0) {
            tvCartCount.visibility = View.VISIBLE
            tvCartCount.text = "" + cartCount
        }
        setArrowForwardForAr()
    }

    private fun initViewModel() {
        viewModel =
            ViewModelProviders.of(this, meatItemsViewModelFactory).get(MeatItemsViewModel::class.java)
        // Ties the progress bar to the view model's loading flag.
        viewModel.showLoading.observe(this) { progressBar.visibility = if (it) View.VISIBLE else View.GONE }
        // A failure during a scroll load clears isLoading and steps currentPage back, so the same
        // page is requested on the next scroll. For example, a failed page 3 returns currentPage
        // to 2. Failures of first loads only show the toast.
        viewModel.showError.observe(this) {
            it ?: return@observe
            if (isLoading) {
                isLoading = false
                currentPage--
            }
            ValidationUtils.showToast(this, getString(R.string.fail), it.toString())
        }
        // Logged-in users see the express checkbox whenever the location supports fast delivery.
        // Guests also need a GPS or network location provider enabled.
        viewModel.guestgetIsFastDeliveryForLocation.observe(this) {
            it ?: return@observe
            it.payload?.let {
                if (preferenceProvider.getBooleanDefaultFalse("login_success")){
                    if ( it?.isFastDelivery == true){
                        lin_check_Express.visibility= View.VISIBLE
                    }else{
                        lin_check_Express.visibility= View.GONE
                    }
                }else{
                    if (it?.isFastDelivery == true && isLocationEnabled()){
                        lin_check_Express.visibility= View.VISIBLE
                    }else{
                        lin_check_Express.visibility= View.GONE
                    }
                }
            }

        }
        // All list observers follow the same pattern: fix totalPage from the first payload, pass a
        // non-null list to loadMeatItems, and show the empty state for a null list or payload.
        viewModel.itemCodeMeatItemsResponse.observe(this) {
            it ?: return@observe

            it.payload.let {

                it?.let {
                    if (totalPage == -1) {
                        totalPage = it.pageCount!!
                    }

                    it.categoryLists.let {
                        if (it != null) {
                            loadMeatItems(it)
                        } else {
                            emptyListAdapter()
                        }
                    }

                } ?: run {
                    emptyListAdapter()
                }

            }
        }
        viewModel.recipeMeatItemsResponse.observe(this) {
            it ?: return@observe

            it.recipeMeatItemsPayload.let {

                it?.let {
                    if (totalPage == -1) {
                        totalPage = it.pageCount!!
                    }
                    it.recipeMeatItems.let {
                        if (it != null) {
                            loadMeatItems(it)
                        } else {
                            emptyListAdapter()
                        }
                    }
                } ?: run {
                    emptyListAdapter()
                }
            }
        }
        // Unlike the other list observers, a null payload here shows tvNoResult1 instead of
        // tvNoResult, and a null item list is ignored.
        viewModel.vendorMeatItemsResponse.observe(this) {
            it ?: return@observe

            it.payload.let {

                it?.let {
                    if (totalPage == -1) {
                        totalPage = it.pageCount!!
                    }
                    it.vendorMeatItems.let {
                        if (it != null) {
                            loadMeatItems(it)
                        }
                    }

                } ?: run {
                    tvNoResult.visibility= View.GONE
                    tvNoResult1.visibility= View.VISIBLE
                    rvItems.visibility= View.GONE
                }
            }
        }
        // Fetching the special categories comes first in the vendor flow. The category chips are
        // rebuilt only while currentPage is below 1, and outside filter mode this observer
        // requests the vendor items for the current page and specialId.
        viewModel.vendorSpecialCategoryLiveData.observe(this) {
            it.payload.let { vendorSpecialCategoryList ->
                if (vendorSpecialCategoryList.isNullOrEmpty()){
                    rvVendorSpecialCat.visibility = View.GONE
                }else{
                    rvVendorSpecialCat.visibility = View.VISIBLE
                    if (currentPage < 1) {
                        setVendorSpecialCategoryNames(vendorSpecialCategoryList)
                    }
                }
                if(!isFromFilter)
                    viewModel.getVendorMeatItems(
                        itemId,
                        currentPage,
                        specialId
                    )
            }
        }

        viewModel.categoryMeatItemsResponse.observe(this) {
            it ?: return@observe
            it.payload.let {


                it?.let {
                    if (totalPage == -1) {
                        totalPage = it.pageCount!!
                    }
                    it.categoryMeatItems.let {
                        if (it != null) {
                            loadMeatItems(it)
                        } else {
                            emptyListAdapter()
                        }
                    }
                } ?: run {

                    emptyListAdapter()
                }
            }
        }

        // Stores the new cart count before showing the status message for the add.
        viewModel.addToCartLiveData.observe(this) {
            it ?: return@observe
            updateCartQuantityInPreference(it.payload?.cartCount)
            handleAddToCartResponse(it.payload?.meatFlagStatus,it.message)
        }

        // Filter and search results use the same paging pattern as the list observers above.
        viewModel.filterResultList.observe(this) {
            it ?: return@observe
            it.payload.let {


                it?.let {
                    if (totalPage == -1) {
                        totalPage = it.pageCount!!
                    }
                    it.meatItems.let {
                        if (it != null) {
                            loadMeatItems(it)
                        } else {
                            emptyListAdapter()
                        }
                    }
                } ?: run {
                    emptyListAdapter()
                }

            }
        }
    }

    /**
     * Builds the chip list with a synthetic "All" entry (id 0) at the front. In filter mode, the
     * chip matching specialId is selected. Otherwise specialId resets to 0 and "All" is selected.
     */
    private fun setVendorSpecialCategoryNames(vendorSpecialCategoryList: List<VendorSpecialCategoryPayloadItem>) {
        var list = mutableListOf<VendorSpecialCategoryPayloadItem>()
        list.addAll(vendorSpecialCategoryList)
        list.add(0, VendorSpecialCategoryPayloadItem ( isSelected = false, specialCategoryName = "All", id = 0))
        var vendorSpecialCategoryAdapter: VendorSpecialCategoryAdapter?=null
        if (isFromFilter) {
            list.let {
                vendorSpecialCategoryAdapter = VendorSpecialCategoryAdapter(
                    getSelectedVendorSpcCat(it),
                    this,
                    this
                )
                rvVendorSpecialCat.adapter =
                    (vendorSpecialCategoryAdapter)
            }

        }else{
            specialId =0
            list!![0]?.isSelected= true
            vendorSpecialCategoryAdapter = VendorSpecialCategoryAdapter(list, this, this)
            rvVendorSpecialCat.adapter = (vendorSpecialCategoryAdapter)
        }
    }

    /**
     * Marks every entry whose id equals specialId as selected, so a specialId of 0 selects the
     * prepended "All" entry. The same list is returned.
     */
    private fun getSelectedVendorSpcCat(vendorSpecialCategoryList: List<VendorSpecialCategoryPayloadItem>?): List<VendorSpecialCategoryPayloadItem> {
        vendorSpecialCategoryList?.let {
            if (it.isNotEmpty()) {
                for (vendorSpcCat in it) {
                    if (vendorSpcCat?.id==specialId) {
                        vendorSpcCat?.isSelected= true
                    }
                }
            }
        }

        return vendorSpecialCategoryList!!
    }

    /**
     * Returns true if either the GPS or the network provider is enabled.
     */
    private fun isLocationEnabled(): Boolean {
        val locationManager: LocationManager = this.getSystemService(LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }


    /**
     * Maps the server's meatFlagStatus to a message: 0 to 3 use fixed strings, 4 uses the server
     * text, and anything else gives an empty string, which shows no toast.
     */
    private fun handleAddToCartResponse(meatFlagStatus: Int?, cartApiResponse: String?) {
        val status = when (meatFlagStatus) {
            0 -> {
                getString(R.string.item_added_cart)
            }
            1 -> {
                getString(R.string.eid_donations_restirictions)
            }

            2 -> {
                getString(R.string.cart_vendors_limit_number_reach)
            }

            3 -> {
                getString(R.string.cart_items_limit_quantity_reach)
            }
            4 -> {
                // show the message sent by the server
                cartApiResponse ?: ""
            }
            else -> {
                ""
            }

        }
        if(status!=""){
            ValidationUtils.showToast(this,getString(R.string.info),status)
        }


    }

    /**
     * Saves the count, refreshes this badge and posts a sticky CartQuantityHelper; this activity's
     * own subscriber also refreshes its badge when the post arrives.
     */
    private fun updateCartQuantityInPreference(cartCount: Int?) {
        preferenceProvider.putInt("user_cart_quantity", cartCount!!)

        setupToolbar()
        EventBus.getDefault().postSticky(CartQuantityHelper())
    }


    /**
     * Appends one page of results. The loading footer from the previous page is removed first,
     * then a new footer is added only while more pages remain. For example, with totalPage 3, page
     * 1 adds a footer (1 < 2) and page 2 sets isLastPage. An empty later page ends paging, and an
     * empty first page shows the empty state.
     */
    private fun loadMeatItems(meatItems: List<CartItem?>) {
        if (meatItems.isNotEmpty()) {
            tvNoResult.visibility= View.GONE
            rvItems.visibility= View.VISIBLE
            if (currentPage != PaginationListener.PAGE_START) cartItemAdapter.removeLoading()
            itemsList.addAll(meatItems as List<CartItem>)
            cartItemAdapter.notifyDataSetChanged()
            itemCount += meatItems.size

            if (currentPage < totalPage - 1) cartItemAdapter.addLoading()
            else isLastPage = true
            isLoading = false
        } else if (currentPage != PaginationListener.PAGE_START) {
            cartItemAdapter.removeLoading()
            isLastPage = true
            isLoading = false
        }else{
           emptyListAdapter()
        }

    }

    private fun emptyListAdapter() {
        tvNoResult.visibility= View.VISIBLE
        rvItems.visibility= View.GONE
    }


    /**
     * Adds one unit of the item for the stored user; the country id falls back to 1.
     */
    override fun onAddToCart(cartItem: CartItem) {
        val userId = preferenceProvider.getInt("user_id",0)
        val fullName = preferenceProvider.getString("user_name","")
        val request = AddToCartRequest(userId,fullName,cartItem.meatItemId!!,1, countryId = preferenceProvider.getInt("country_id",1))
        viewModel.addToCart(request)
    }

    /**
     * These interface callbacks have no action on this screen.
     */
    override fun onSeeAllRecipes() {
    }

    override fun onSeeAllVendors() {

    }

    override fun onRecipeReadMore(
        recipeItemsItem: RecipeItemsItem
    ) {
    }

    override fun onNotifyMeWhenAvailable(cartItem: CartItem) {

    }

    /**
     * At the root of the task, opens the dashboard with 2. Otherwise it posts events so the
     * activities below can open the cart and close the recipe screen. Either way this screen then
     * finishes.
     */
    fun onCartClicked(view: View) {
        if (isTaskRoot)
            DashboardActivity.start(this,2)
        else {
            EventBus.getDefault().post(OpenCartHelper())
            EventBus.getDefault().post(CloseRecipeHelper())
        }
        finish()
    }

    fun onBackOrExitClick(view: View) {
        finish()
        clearSavedFilteredData()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        clearSavedFilteredData()
    }

    /**
     * Overwrites the saved "filter_result_list" in Storo with a fresh FilterResultsItems whose
     * meatTypeSelectedIndex is 4.
     */
    private fun clearSavedFilteredData() {
        val filterResultsItems= FilterResultsItems();filterResultsItems.meatTypeSelectedIndex=4
        Storo.put("filter_result_list",filterResultsItems).execute()
    }

    /**
     * Closes this screen whenever any component posts OpenCartHelper.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(openCartHelper: OpenCartHelper) {
        finish()
    }

    /**
     * Refreshes the badge after a cart count change elsewhere, including sticky posts delivered on
     * registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(cartQuantityHelper: CartQuantityHelper) {
        setupToolbar()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Paired with the register call in onCreate.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Opens the filter screen with the current search text. It passes generic ids for dashboard
     * results, the full context when an enum is set, and only the ids otherwise.
     */
    fun onFilterClicked(view: View) {
        if (isFromDashboard)
            FilterByActivity.start(this, 0, 0, true,et_search.text.toString())
        else if (meatEnum!= null){
            FilterByActivity.start(this, itemId, specialId,title, meatEnum!!, false,et_search.text.toString())
        }else{
            FilterByActivity.start(this, itemId, specialId, false,et_search.text.toString())

        }
    }

    private fun setupSearchView() {
        // Only the IME search action runs a search, but returning true consumes every editor
        // action.
        et_search.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    handleSearchAction()
                }

            }
            return@setOnEditorActionListener true
        }
    }

    /**
     * Puts the query into filterItems, scopes it to the current recipe or vendor, resets paging
     * and the adapter, and switches to filter mode before requesting the first page.
     */
    private fun handleSearchAction() {
        var query = et_search.text
        filterItems.searchkey= if (query.isEmpty())"" else query.toString()
        if (meatEnum== MeatItemsEnum.RECIPE){
            filterItems.recipeId= itemId
        }else if(meatEnum== MeatItemsEnum.VENDOR){
            filterItems.vendorId=itemId
        }
        totalPage = -1
        currentPage = PaginationListener.PAGE_START
        itemCount = 0 
        isLastPage = false
        itemsList = mutableListOf()
        cartItemAdapter = CartItemAdapter(itemsList, this, this, preferenceProvider, cartProvider)
        rvItems.adapter = (cartItemAdapter)
        isFromFilter = true
        getFilterResultsApi()
    }

    /**
     * The second and third overloads add NEW_TASK and CLEAR_TOP flags and the "filter" key; only
     * the first and second pass an enum.
     */
    companion object {
        fun start(context: Context, meatItemsEnum: MeatItemsEnum, itemId: Int, specialId : Int, title : String ) {
            val intent = Intent(context, MeatItemsActivity::class.java)
            intent.putExtra("meat_item_id", itemId)
            intent.putExtra("special_cat_id", specialId)
            intent.putExtra("meat_item_title", title)
            intent.putExtra("meat_item_enum", meatItemsEnum)
            context.startActivity(intent)
        }

        fun start(context: Context, meatItemsEnum: MeatItemsEnum, isFromFilter:Boolean, filterResultItems: FilterResultsItems, title: String, isFromDashboard:Boolean,  itemId: Int, specialId: Int) {
            val intent = Intent(context, MeatItemsActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK;
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("meat_item_enum", meatItemsEnum)
            intent.putExtra("is_from_filter", isFromFilter)
            intent.putExtra("filter_result_list", filterResultItems)
            intent.putExtra("meat_item_title", title)
            intent.putExtra("filter", isFromDashboard)
            intent.putExtra("meat_item_id", itemId)
            intent.putExtra("special_cat_id", specialId)
            context.startActivity(intent)
        }
        fun start(context: Context, isFromFilter:Boolean, filterResultItems: FilterResultsItems, title: String, isFromDashboard:Boolean,  itemId: Int, specialId: Int) {
            val intent = Intent(context, MeatItemsActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK;
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("is_from_filter", isFromFilter)
            intent.putExtra("filter_result_list", filterResultItems)
            intent.putExtra("meat_item_title", title)
            intent.putExtra("filter", isFromDashboard)
            intent.putExtra("meat_item_id", itemId)
            intent.putExtra("special_cat_id", specialId)
            context.startActivity(intent)
        }
    }

    /**
     * Selecting a chip unchecks express without triggering its listener, records the category in
     * specialId and filterItems, resets paging, and requests vendor items directly, bypassing the
     * filter route.
     */
    override fun onVSpecialCategoryClicked(meatTypePayload: VendorSpecialCategoryPayloadItem) {
        meatTypePayload.id?.let {
            specialId= it
            isResettingExpress = true
            chk_express.isChecked= false
            isResettingExpress = false
            filterItems.showExpressOnly = 0
            filterItems.specialCatId=it
            totalPage = -1
            currentPage = PaginationListener.PAGE_START
            itemCount = 0
            isLastPage = false
            itemsList = mutableListOf()
            cartItemAdapter = CartItemAdapter(itemsList, this, this, preferenceProvider, cartProvider)
            rvItems.adapter = (cartItemAdapter)
            viewModel.getVendorMeatItems(
                itemId,
                currentPage,
                it
            )

        }
    }

}
