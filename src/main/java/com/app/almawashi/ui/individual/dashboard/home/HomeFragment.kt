/*
 * Runs the individual user's home dashboard: a looping banner carousel, a list that mixes category
 * items, vendors and recipes, a search box, and a delivery-location header that also decides
 * whether the express delivery strip shows. onActivityCreated wires the views, then initViewModel
 * attaches every LiveData observer and fires the first requests, and only then does
 * checkIfUserIsLoggedIn pick the next step: fetch the address book, fetch guest cities, or load
 * the dashboard at once. Results come back through the observers, which update views and write
 * location keys such as city_id, Latitude and Longitude to PreferenceProvider. The address and
 * city dialogs report back through the callback interfaces, and EventBus events re-run the loading
 * path.
 */
package com.app.almawashi.ui.individual.dashboard.home

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.location.LocationManager
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.almawashi.AlmawashiApplication
import com.app.almawashi.R
import com.app.almawashi.data.model.addressbook.AddressBookItem
import com.app.almawashi.data.model.addressbook.City
import com.app.almawashi.data.model.cart.CartItem
import com.app.almawashi.data.model.dashboard.banners.TopBannerItemsItem
import com.app.almawashi.data.model.dashboard.itemslist.RecipeItemsItem
import com.app.almawashi.data.model.dashboard.itemslist.SubItemsItem
import com.app.almawashi.data.model.dashboard.itemslist.VendorListsItem
import com.app.almawashi.data.model.filter.FilterResultsItems
import com.app.almawashi.data.network.request.individual.addressbook.AddAddressRequest
import com.app.almawashi.data.network.request.individual.cart.AddToCartRequest
import com.app.almawashi.data.network.response.individual.dashboard.itemslist.DashboardResponse
import com.app.almawashi.data.provider.CartProvider
import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.ui.base.BaseFragment
import com.app.almawashi.ui.individual.announcements.AnnouncementsActivity
import com.app.almawashi.ui.individual.choosecountry.ChooseCityListAdapter
import com.app.almawashi.ui.individual.choosecountry.CityCallback
import com.app.almawashi.ui.individual.dashboard.home.HomeCategoriesAdapter.IRow
import com.app.almawashi.ui.individual.dashboard.home.recipe.ViewRecipeActivity
import com.app.almawashi.ui.individual.dinein.DineInActivity
import com.app.almawashi.ui.individual.filterby.FilterByActivity
import com.app.almawashi.ui.individual.itemsdetails.meatitems.MeatItemsActivity
import com.app.almawashi.ui.individual.more.addressbook.AddAddressBookActivity
import com.app.almawashi.ui.individual.more.addressbook.AddressBookCallback
import com.app.almawashi.ui.individual.recipes.AllRecipesActivity
import com.app.almawashi.ui.individual.vendors.VendorsActivity
import com.app.almawashi.ui.login.LoginActivity
import com.app.almawashi.utils.CartQuantityHelper
import com.app.almawashi.utils.EBNewAddressAddedHelper
import com.app.almawashi.utils.EBOnLocationDetectedHelper
import com.app.almawashi.utils.OnEnableLocationClickedHelper
import com.app.almawashi.utils.OpenCartHelper
import com.app.almawashi.utils.RefreshDashboardHelper
import com.app.almawashi.utils.ValidationUtils
import com.app.almawashi.utils.dialogs.NotifyMeWhenAvailableDialog
import com.asksira.loopingviewpager.LoopingViewPager
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.ViewHolder
import kotlinx.android.synthetic.main.fragment_home.*
import kotlinx.android.synthetic.main.view_dialog_bs_select_address.*
import kotlinx.android.synthetic.main.view_dialog_choose_city.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance
import java.util.ArrayList
import java.util.SortedMap

/**
 * The fragment is its own HomeActionsCallback, AddressBookCallback and CityCallback, so the
 * dashboard adapter, the address sheet adapter and the city adapter all report their selections
 * straight back here.
 */
class HomeFragment : BaseFragment(), KodeinAware,
    HomeActionsCallback,
    NotifyMeWhenAvailableDialog.NotifyMeCallBack,
    AddressBookCallback,
    CityCallback{

    /**
     * Kodein supplies the view model factory, the preference provider and the cart provider lazily
     * from the closest container, so they resolve on first use.
     */
    override val kodein by closestKodein()
    private val homeViewModelFactory: HomeViewModelFactory by instance()
    private lateinit var viewModel: HomeViewModel
    private val preferenceProvider: PreferenceProvider by instance()
    /**
     * Holds the flattened sub-items of every category, rebuilt from scratch on each dashboard
     * response before being appended to dashboardItems.
     */
    private val categoriesItems = mutableListOf<IRow>()
    /**
     * Reused for each search; only searchkey and meatTypeSelectedIndex are overwritten before it
     * is passed to MeatItemsActivity.
     */
    private var filterResultItems: FilterResultsItems = FilterResultsItems()
    /**
     * Backing list for the carousel. When a banner response has no payload, this same list is
     * shown again.
     */
    private var topBannerItems = mutableListOf<TopBannerItemsItem>()
    private val cartProvider: CartProvider by instance()
    /**
     * The rows handed to HomeCategoriesAdapter, in the section order worked out in
     * onDashboardItemsReceived.
     */
    private var dashboardItems = mutableListOf<IRow>()
    /**
     * Keeps AnnouncementsActivity to a single launch for the life of this fragment instance.
     */
    private var announcementsScreenShowed = false
    /**
     * Set by the announcements observer and cleared by whichever of that observer or
     * onCitiesReceived opens the guest city dialog, so the dialog opens at most once per pairing
     * of the two responses.
     */
    private var announcementsScreenNotShown = false
    private var isViewShown = false
    private  var addressBookAdapter: GroupAdapter<ViewHolder>? = null
    private lateinit var bsdAddressListAdapter: BSDialogAddressListAdapter
    /**
     * Latest address book from the server; it is reset to an empty list when the response is null
     * or empty, and the address sheet is filled from it without a new request.
     */
    private var allUserAddressList = mutableListOf<AddressBookItem>()
    /**
     * Set from the default or first address, or from a pick in the sheet; the refresh handler
     * checks isInitialized before reading it.
     */
    private lateinit var selectedAddressBookItem: AddressBookItem
    private lateinit var addressListDialog: Dialog
    /**
     * Holds the id of the chosen address, not a list position; -1 until one is chosen. It is
     * passed to the sheet adapter to mark the selection.
     */
    private var selectedAddressIndex = -1
    var citiesNamesList = listOf<City>()
    /**
     * Holds the stored city_id, where 0 means no city, and is passed to the city adapter as the
     * current choice.
     */
    private var selectedCityIndex: Int = -1
    /**
     * City dialog, rebuilt on each call to displayCityListDialog and dismissed in onCitySelected.
     */
    private lateinit var dialog: Dialog
    /**
     * Last item passed to onAddToCart, read by AddToCartInFirebase once the server confirms the
     * add.
     */
    private lateinit var select_cart_item: CartItem


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_home, container, false)

    /**
     * initViewModel has to run before checkIfUserIsLoggedIn, because the latter calls into the
     * lateinit viewModel. The isRegistered guard is there because EventBus throws when the same
     * subscriber registers twice.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupSwipeToRefresh()
        setupSearchView()
        initViewModel()
        onClickListener()

        if(requireActivity().intent.hasExtra("page_number")){
            EventBus.getDefault().post(OpenCartHelper())
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        checkIfUserIsLoggedIn()
    }

    /**
     * Returns true only when both coarse and fine location are denied; if either one is granted,
     * the location checks go ahead.
     */
    private fun checkPermissionsDenied(): Boolean {
        if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PERMISSION_DENIED &&
            ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PERMISSION_DENIED) {
            return true
        }
        return false
    }

    /**
     * A pull always reloads banners and dashboard items. The express strip is then decided by
     * login state: a guest needs permission and an enabled provider before the server is asked,
     * while a logged-in user follows the selected address's isFastDelivery flag, and the strip is
     * hidden when no address has been chosen yet.
     */
    private fun setupSwipeToRefresh() {
        itemsswipetorefresh?.setProgressBackgroundColorSchemeColor(
            ContextCompat.getColor(requireActivity(), R.color.colorPrimary)
        )
        itemsswipetorefresh?.setColorSchemeColors(
            ContextCompat.getColor(requireActivity(), R.color.red_dark)
        )
        itemsswipetorefresh?.setOnRefreshListener {
            viewModel.loadDashboardBannersDetails()
            viewModel.loadDashboardDetails()
            if(!preferenceProvider.getBooleanDefaultFalse("login_success")){
                if(checkPermissionsDenied()){
                    lin_location_disable.visibility = View.VISIBLE
                    linExpress.visibility = View.GONE
                }else{
                    if (isLocationEnabled()){
                        lin_location_disable.visibility = View.GONE
                        viewModel.getIsFastDeliveryForLocation()
                    }else{
                        lin_location_disable.visibility = View.VISIBLE
                        linExpress.visibility = View.GONE
                    }
                }
            }else{
                if(::selectedAddressBookItem.isInitialized){
                    if(selectedAddressBookItem.isFastDelivery == true){
                        linExpress.visibility = View.VISIBLE
                    }else{
                        linExpress.visibility = View.GONE
                    }
                }else{
                    linExpress.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Posted when the dashboard must re-evaluate login state, for example after login; runs on the
     * main thread because it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(refreshDashboardHelper: RefreshDashboardHelper) {
        checkIfUserIsLoggedIn()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(refreshDashboardHelper: EBOnLocationDetectedHelper) {
        onLoadHomeData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(refreshDashboardHelper: EBNewAddressAddedHelper) {
        if(preferenceProvider.getBooleanDefaultFalse("login_success")){
            viewModel.getUserAddressBook()
        }
    }

    override fun onResume() {
        super.onResume()
        // The carousel scrolls by itself only while the fragment is resumed; onPause stops it
        // again.
        viewpager?.resumeAutoScroll()
    }

    override fun onPause() {
        super.onPause()
        viewpager?.pauseAutoScroll()
    }

    /**
     * Only country codes 1 and 3 get the city/address selector and dine-in. For a logged-in user
     * in those countries, the dashboard loads once the address book response arrives. Elsewhere,
     * and for a guest, it loads right away.
     */
    private fun checkIfUserIsLoggedIn() {
        if (preferenceProvider.getBooleanDefaultFalse("login_success")) {
            toolbar_tv_login?.visibility = View.GONE
            if(preferenceProvider.getCountryCode() == 1 || preferenceProvider.getCountryCode() == 3) {
                tv_select_city?.visibility = View.VISIBLE
                relDineIn?.visibility = View.VISIBLE
                getUserAddressBookList()
            } else {
                tv_select_city?.visibility = View.GONE
                relDineIn?.visibility = View.GONE
                onLoadHomeData()
            }
        }else{
            if(preferenceProvider.getCountryCode() == 1 || preferenceProvider.getCountryCode() == 3) {
                relDineIn?.visibility = View.VISIBLE
                tv_select_city?.visibility = View.VISIBLE
                // The reply arrives in guestCitiesResponseLiveData and is handled by
                // onCitiesReceived.
                viewModel.getCitiesForGuestAsync()
            } else {
                relDineIn?.visibility = View.GONE
                tv_select_city?.visibility = View.GONE
            }
            toolbar_tv_login?.visibility = View.VISIBLE
            // A guest gets the dashboard at once, even while the cities request is still pending.
            onLoadHomeData()
        }
    }
    private fun getUserAddressBookList() {
        viewModel.getUserAddressBook()
    }

    /**
     * Runs each time the fragment's menu visibility turns on, for example in a pager, and
     * re-applies the login-dependent header and loading. The view check keeps it from running
     * before the layout exists.
     */
    override fun setMenuVisibility(isVisibleToUser: Boolean) {
        super.setMenuVisibility(isVisibleToUser)
        if (this.view != null && isVisibleToUser) {
            isViewShown = true
            checkIfUserIsLoggedIn()
        } else {
            isViewShown = false
        }
    }

    /**
     * The location header does different things by login state: the address bottom sheet for a
     * logged-in user, or the city list for a guest.
     */
    private fun onClickListener() {
        btnCustomizeCut?.setOnClickListener { onCustomizeCutClick() }
        toolbar_tv_login?.setOnClickListener { onLoginClicked() }
        tv_enable_location?.setOnClickListener { EventBus.getDefault().post(OnEnableLocationClickedHelper()) }
        tv_select_city?.setOnClickListener {
            if(preferenceProvider.getBooleanDefaultFalse("login_success")){
                displayAddressListSelectionBSDialog()
            }else{
                displayCityListDialog()
            }
        }
        relDineIn?.setOnClickListener {
            DineInActivity.start(requireContext())
        }
    }

    /**
     * The view model is scoped to this fragment, and observers are tied to viewLifecycleOwner so
     * they detach when the view is destroyed. The requests at the end of this method are sent
     * after every observer is attached, so no reply is missed.
     */
    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, homeViewModelFactory).get(HomeViewModel::class.java)
        viewModel.showLoading.observe(viewLifecycleOwner, Observer {
            mainProgressBar?.visibility = if(it) View.VISIBLE else View.GONE
        })

        viewModel.showError.observe(viewLifecycleOwner, Observer {
            // A null error is skipped. Otherwise the toast is shown and any running
            // pull-to-refresh spinner stops, so a failed reload does not leave it spinning.
            it ?: return@Observer
            ValidationUtils.showToast(requireActivity(), getString(R.string.appname), it)
            if (itemsswipetorefresh?.isRefreshing!!) {
                itemsswipetorefresh.isRefreshing = false
            }
        })

        // A null payload leaves both views unchanged. A guest whose permission is denied or whose
        // providers are off sees the enable-location prompt whatever the server says; otherwise
        // the payload's isFastDelivery flag alone decides the express strip.
        viewModel.guestgetIsFastDeliveryForLocation.observe(viewLifecycleOwner, Observer {
            it ?: return@Observer
            if (it.payload != null) {
                if(!preferenceProvider.getBooleanDefaultFalse("login_success")){
                    if(checkPermissionsDenied() || !isLocationEnabled()){
                        lin_location_disable.visibility = View.VISIBLE
                        linExpress.visibility = View.GONE
                    }else{
                        if (it.payload.isFastDelivery == true){
                            lin_location_disable.visibility = View.GONE
                            linExpress.visibility = View.VISIBLE
                        }else{
                            lin_location_disable.visibility = View.GONE
                            linExpress.visibility = View.GONE
                        }
                    }
                }else{
                    lin_location_disable.visibility = View.GONE
                    if (it.payload.isFastDelivery == true){
                        linExpress.visibility = View.VISIBLE
                    }else{
                        linExpress.visibility = View.GONE
                    }
                }
            }

        })

        viewModel.dashboardBannerItemsList.observe(viewLifecycleOwner, Observer {
            // A reply with no payload rebuilds the carousel from the banners already held, so
            // earlier banners stay on screen.
            it ?: return@Observer
            if (it.payload != null) {
                setupHeaderSlider(it.payload.topBannerItems)
            } else {
                setupHeaderSlider(topBannerItems)
            }
            if (itemsswipetorefresh?.isRefreshing!!) {
                itemsswipetorefresh.isRefreshing = false
            }
        })

        viewModel.dashboardDetailsItemsList.observe(viewLifecycleOwner, Observer {
            // The response is passed on even when it is null, and onDashboardItemsReceived expects
            // a payload with all three lists.
            onDashboardItemsReceived(it)
            if (itemsswipetorefresh?.isRefreshing!!) {
                itemsswipetorefresh.isRefreshing = false
            }
        })

        viewModel.addToCartLiveData.observe(viewLifecycleOwner, Observer {
            it ?: return@Observer

            // The cart count is stored before the status is looked at, so the badge updates even
            // when the add was refused.
            updateCartQuantityInPreference(it.payload?.cartCount)
            val meatFlagStatus = it.payload?.meatFlagStatus

            // Status 0 is a success and also logs analytics; status 4 shows the server's own
            // message; any other status goes through handleAddToCartResponse, which maps 1 to 3 to
            // local strings and shows nothing for the rest.
            if (meatFlagStatus == 0) {
                ValidationUtils.showToast(requireActivity(), getString(R.string.success), it.message)
                 AddToCartInFirebase()
            } else if (meatFlagStatus == 4) {
                ValidationUtils.showToast(requireActivity(), getString(R.string.app_name), it.message)
            } else
                handleAddToCartResponse(it.status!!, meatFlagStatus)
        })

        viewModel.setNonFCMTokenLivedata.observe(viewLifecycleOwner, Observer {  })

        // A reply with a null payload is ignored. Announcements are not shown when the activity
        // was opened with the page_number extra, because that path posts OpenCartHelper instead.
        viewModel.announcmentsLiveData.observe(viewLifecycleOwner, Observer {
            it ?: return@Observer
            it.payload ?: return@Observer
            if (!announcementsScreenShowed && it.payload.isNotEmpty()
                && !requireActivity().intent.hasExtra("page_number")) {
                AnnouncementsActivity.start(requireActivity(), it)
                announcementsScreenShowed = true
            }
            // Set after any non-null announcements payload. onCitiesReceived waits for this flag
            // before opening the city dialog for a guest with no stored city, and it consumes the
            // flag so the dialog opens only once. If the cities arrived first, the dialog opens here.
            announcementsScreenNotShown = true
            // Opens the city dialog right away when the cities are already loaded and no city is
            // stored, clearing the flag so onCitiesReceived does not open it a second time.
            if (citiesNamesList.isNotEmpty() && preferenceProvider.getInt("city_id", 0) == 0) {
                announcementsScreenNotShown = false
                displayCityListDialog()
            }
        })

        viewModel.systemPropertiesLiveData.observe(viewLifecycleOwner, Observer {
            // The review flag is stored in an app-wide static field, so other screens read it
            // without a request of their own.
            it ?: return@Observer
            it.payload?.isReviewEnabled?.let {
                AlmawashiApplication.isReviewEnabled = it
            }
        })

        viewModel.userAddressBookResponseLiveData.observe(viewLifecycleOwner, Observer {
            it ?: return@Observer

            // A non-empty list goes to onUserAllAddressesReceived, which also loads the dashboard.
            // A null or empty list shows the empty-address state and loads the dashboard with no
            // address.
            if(it.payload != null){
                if(it.payload.isNotEmpty()){
                    tv_select_city?.visibility = View.VISIBLE
                    onUserAllAddressesReceived(it.payload)
                } else{
                    allUserAddressList = mutableListOf()
                    handleEmptyViewStateForAddress()
                    onLoadHomeData()
                }
            }else{
                allUserAddressList = mutableListOf()
                handleEmptyViewStateForAddress()
                onLoadHomeData()
            }
        })

        viewModel.editAddressResponseLiveData.observe(viewLifecycleOwner, Observer {
            // After an edit succeeds, the address book is fetched again, the sheet is closed and
            // the dashboard is reloaded for the new default address.
            it ?: return@Observer
            getUserAddressBookList()
            addressListDialog.dismiss()
            onLoadHomeData()
        })

        viewModel.guestCitiesResponseLiveData.observe(viewLifecycleOwner, Observer {
            // A reply with a null payload is ignored, so citiesNamesList keeps its previous value.
            it ?: return@Observer
            if(it.payload != null){
                onCitiesReceived(it.payload)
            }
        })


        // The token request is sent only for guests; system properties and announcements are
        // requested on every onActivityCreated.
        if(!preferenceProvider.getBooleanDefaultFalse("login_success")){
            viewModel.setNonFCMToken(viewModel.setFCMTokenRequestData())
        }
        viewModel.getSystemProperties()
        viewModel.getAnnouncments()
    }

    /**
     * When a city is stored, the label shows it unless the country has changed since that city was
     * picked. For example, previous_country_id 1 and country_id 3 reopen the dialog, while a
     * previous_country_id of 0 counts as unchanged. When no city is stored, the dialog waits until
     * the announcements reply has set the flag.
     */
    private fun onCitiesReceived(citiesList: List<City>?) {
        citiesList?.let {
            citiesNamesList = it

            if(preferenceProvider.getInt("city_id", 0) != 0){
                val previousCountryId = preferenceProvider.getInt("previous_country_id", 0)
                val currentCountryId = preferenceProvider.getInt("country_id",1)
                if(previousCountryId==currentCountryId || previousCountryId==0){
                    tv_select_city?.text = String.format(
                        getString(R.string.deliver_to1),
                        getSelectedCityName()
                    )
                }else{
                    displayCityListDialog()
                }
            }else{
                if(announcementsScreenNotShown){
                    announcementsScreenNotShown = false
                    displayCityListDialog()
                }
            }
        }
    }

    /**
     * Scans the cities for the stored city_id. With no match it returns the city field of a
     * default-built City.
     */
    private fun getSelectedCityName(): String? {
        var selectedCity = City()
        for (city in citiesNamesList) {
            if (preferenceProvider.getInt("city_id", 0) == city.id) {
                selectedCity = city
                break
            }
        }
        return selectedCity.city
    }

    /**
     * Used when the user has no addresses: the label is blanked, city_id_empty is set, the
     * enable-location prompt shows and the express strip is hidden.
     */
    private fun handleEmptyViewStateForAddress(){
        tv_select_city?.visibility = View.VISIBLE
        tv_select_city?.text = ""
        preferenceProvider.putBoolean("city_id_empty", true)
        lin_location_disable.visibility = View.VISIBLE
        linExpress.visibility = View.GONE
    }

    /**
     * Fires three requests, and each result lands in its own observer in initViewModel.
     */
    private fun onLoadHomeData() {
        viewModel.loadDashboardBannersDetails()
        viewModel.loadDashboardDetails()
        viewModel.getIsFastDeliveryForLocation()
    }

    /**
     * For example, status "Error" with meatFlagStatus 2 shows the vendor-limit message titled
     * "Error". An unmapped status gives an empty string, which suppresses the toast.
     */
    private fun handleAddToCartResponse(status: String, meatFlagStatus: Int?) {

        val message = when (meatFlagStatus) {
            0 -> getString(R.string.item_added_cart)
            1 -> getString(R.string.eid_donations_restirictions)
            2 -> getString(R.string.cart_vendors_limit_number_reach)
            3 -> getString(R.string.cart_items_limit_quantity_reach)
            else -> ""
        }

        if (message != "")
            ValidationUtils.showToast(requireActivity(), status, message)
    }

    private fun updateCartQuantityInPreference(cartCount: Int?) {
        // The count must be non-null here because of the !!. The event is posted after the write,
        // so any subscriber that reads user_cart_quantity gets the new value.
        preferenceProvider.putInt("user_cart_quantity", cartCount!!)
        EventBus.getDefault().post(CartQuantityHelper())

    }

    /**
     * Rebuilds the rows from the response: the three sections are ordered by the mainOrder of
     * their first entries, and a section with no entries gets -1 and is skipped.
     */
    private fun onDashboardItemsReceived(it: DashboardResponse?) {
        dashboardItems.clear()
        categoriesItems.clear()

        // Categories are sorted by mainOrder, so the category section's key is the smallest order.
        // The response, payload and all three lists must be non-null, since each !! throws
        // otherwise.
        val categoriesList = it?.payload?.categoryLists?.sortedBy { it?.mainOrder }!!
        val categoriesFirstOrder =
            if (categoriesList.isNotEmpty()) categoriesList[0]?.mainOrder!! else -1

        // Vendor and recipe sections are ordered by the first entry as delivered
        val vendorsList = it!!.payload!!.vendorLists!!
        var vendorFirstOrder: Int = if (vendorsList.isNotEmpty()) vendorsList[0]?.mainOrder!! else -1

        val recipesList = it.payload.recipeLists!!
        var recipeFirstOrder: Int = if (recipesList.isNotEmpty()) recipesList[0]?.mainOrder!! else -1

        val homeCategories : SortedMap<String, Int> = sortedMapOf(
            "categories" to categoriesFirstOrder,
            "vendors" to vendorFirstOrder,
            "recipes" to recipeFirstOrder
        )

        // For example, categories 2, vendors 1 and recipes 3 give vendors, categories, recipes.
        // sortedBy is stable and the SortedMap starts in key order, so ties fall in the order
        // categories, recipes, vendors. toMap builds a LinkedHashMap, which keeps that order.
        for ((key,value) in homeCategories.toList().sortedBy { it.second }.toMap()) {
            when (key) {
                "categories" -> {
                    if (value != -1) {
                        // Each sub-item takes the isBestSelling flag of its parent category and is
                        // then ordered by its own subOrder within that category. Categories keep
                        // the order of categoriesList.
                        categoriesList.forEach { subItem ->
                            val sortedList = subItem?.subItems?.asSequence()?.map { item ->
                                item!!.isBestSelling = subItem.isBestSelling
                                item
                            }?.toList()?.sortedBy { it.subOrder } as? MutableList<SubItemsItem>
                            sortedList?.let {
                                categoriesItems.addAll(it)
                            }
                        }
                        dashboardItems.addAll(categoriesItems)
                    }
                }
                "recipes" -> {
                    if (value != -1) {
                        dashboardItems.addAll(it.payload.recipeLists)
                    }
                }
                "vendors" -> {
                    if (value != -1) {
                        dashboardItems.addAll(it.payload.vendorLists as List<VendorListsItem>)
                    }
                }
            }
        }


        // A new adapter is built for each response rather than updating the old one, so the list
        // always matches dashboardItems.
        rvCategories.adapter =
            HomeCategoriesAdapter(
                dashboardItems,
                this@HomeFragment,
                this,
                preferenceProvider,
                cartProvider,
                requireContext()
            )

        rvCategories?.layoutManager = LinearLayoutManager(activity)
        rvCategories?.isNestedScrollingEnabled = false
        rvCategories.setHasFixedSize(true)
        rvCategories.setItemViewCacheSize(10)
        rvCategories.isDrawingCacheEnabled = true
        rvCategories.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
    }

    private fun setupHeaderSlider(topBannerItems: List<TopBannerItemsItem?>?) {
        // A copy is taken before clearing, because the fallback call passes this same
        // topBannerItems list; clearing it first would empty the carousel. The argument must
        // really be a MutableList for the cast to succeed.
        val newBannerItems = ArrayList(topBannerItems as MutableList<TopBannerItemsItem>)
        this@HomeFragment.topBannerItems.clear()
        this@HomeFragment.topBannerItems.addAll(newBannerItems)
        viewpager.adapter =
            CarouselInfiniteAdapter(requireActivity(), this@HomeFragment.topBannerItems as ArrayList<TopBannerItemsItem>, isInfinite = true)
        // Read after the adapter is set, so the indicator count matches the new banners.
        pageIndicatorView.count = viewpager.indicatorCount
        viewpager.setIndicatorPageChangeListener(object :
            LoopingViewPager.IndicatorPageChangeListener {
            override fun onIndicatorProgress(
                selectingPosition: Int,
                progress: Float
            ) {
            }

            override fun onIndicatorPageChange(newIndicatorPosition: Int) {
                pageIndicatorView.selection = newIndicatorPosition

            }
        })
    }

    private fun setupSearchView() {

        // The arrow image is picked from the stored device_language, defaulting to "EN".
        if(preferenceProvider.getString("device_language", "EN").equals("AR")) {
            imgDineInArrow.setImageResource(R.mipmap.arrow_toleft_red)
        }else {
            imgDineInArrow.setImageResource(R.mipmap.dineinar)
        }

        // Set an OnActionListener for the CustomEditText
        etSearch.setOnEditorActionListener { _, actionId, _ ->
            // Handle the 'Search' action
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                handleSearchAction()
            }
            true
        }
    }

    // Handle the 'Search' action
    private fun handleSearchAction() {
        val text = etSearch.text.toString()
        if (text.isEmpty())
            filterResultItems.searchkey = ""
        else
            filterResultItems.searchkey = text

        // Each search starts at meat type index 0, and the box is cleared once MeatItemsActivity
        // has been launched.
        filterResultItems.meatTypeSelectedIndex = 0
        MeatItemsActivity.start(requireActivity(), true, filterResultItems, "", true, 0, 0)
        etSearch.setText("")

    }


    private fun onCustomizeCutClick() {
        FilterByActivity.start(requireActivity(), 0, 0, true, "")
    }
    private fun onLoginClicked() {
        LoginActivity.start(requireActivity())
    }

    override fun onAddToCart(cartItem: CartItem) {
        // The item is kept for analytics before the request is sent. Quantity is always 1, and the
        // user id 0, empty name and country 1 are used when those preferences are missing.
        select_cart_item = cartItem
        val addToCartRequest = AddToCartRequest(
            preferenceProvider.getInt("user_id", 0),
            preferenceProvider.getString("user_name", ""),
            cartItem.meatItemId!!,
            1,
            countryId = preferenceProvider.getInt(
                "country_id", 1)
        )
        viewModel.addToCart(addToCartRequest)

    }

    override fun onRecipeReadMore(recipeItemsItem: RecipeItemsItem) {
        if (recipeItemsItem != null)
            ViewRecipeActivity.start(requireActivity(), recipeItemsItem)
    }

    override fun onSeeAllRecipes() {
        AllRecipesActivity.start(requireActivity())
    }

    override fun onSeeAllVendors() {
        VendorsActivity.start(requireActivity())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the registration made in onActivityCreated.
        EventBus.getDefault().unregister(this)
    }

    companion object {
        fun newInstance() = HomeFragment()
    }

    override fun onNotifyMeWhenAvailable(cartItem: CartItem) {
    }

    private fun displayCityListDialog() {
        // The Done button is hidden, so a selection closes the dialog through onCitySelected.
        dialog = Dialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.view_dialog_choose_city)
        dialog.btn_city_done?.visibility = View.GONE

        loadCityDataToAdapter()
        dialog.show()
    }
    private fun loadCityDataToAdapter() {
        // Passes the stored city_id, with 0 for none, to the adapter so it can mark the current
        // city.
        selectedCityIndex = preferenceProvider.getInt("city_id", 0)
        val cityListAdapter = ChooseCityListAdapter(
            citiesNamesList,
            this as CityCallback,
            selectedCityIndex,
            preferenceProvider)
        dialog.rv_city_list.adapter = cityListAdapter
    }

    private fun displayAddressListSelectionBSDialog() {
        // Shown as a full-width sheet pinned to the bottom. It is filled from allUserAddressList
        // as already loaded, and both add-address buttons close it after opening the add screen.
        addressListDialog = Dialog(requireContext(), R.style.FullWidthDialog)
        addressListDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        addressListDialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        addressListDialog.window?.setGravity(Gravity.BOTTOM)
        addressListDialog.setContentView(R.layout.view_dialog_bs_select_address)
        onUserAddressBookReceived(allUserAddressList)
        addressListDialog.tv_change_delivery_location?.setOnClickListener {
            addressListDialog.dismiss()
        }
        addressListDialog.btn_add_new_address?.setOnClickListener {
            AddAddressBookActivity.start(requireContext())
            addressListDialog.dismiss()
        }
        addressListDialog.btn_add_new_address1?.setOnClickListener {
            AddAddressBookActivity.start(requireContext())
            addressListDialog.dismiss()
        }
        addressListDialog.btn_save_changes?.setOnClickListener { onSaveChangesForUpdateAddressClicked() }

        addressListDialog.show()
    }

    /**
     * For example, with addresses A (not default) and B (default, city 5), B is chosen and city_id
     * becomes 5. With no default, getDefaultAddressSelected returns an empty item whose cityId is
     * null, so the first address is used instead. The location preferences are written before
     * onLoadHomeData runs.
     */
    private fun onUserAllAddressesReceived(addressList: List<AddressBookItem>) {
        allUserAddressList = addressList as MutableList<AddressBookItem>

        val defaultAddress = getDefaultAddressSelected(addressList)
        selectedAddressBookItem = defaultAddress
        if(selectedAddressBookItem.cityId != null){
            defaultAddress.cityId?.let { preferenceProvider.putInt("city_id", it) }
            defaultAddress.latitude?.let { preferenceProvider.putString("Latitude", it) }
            defaultAddress.longitude?.let { preferenceProvider.putString("Longitude", it) }
            if(defaultAddress.isFastDelivery == true){
                linExpress.visibility = View.VISIBLE
            }else{
                linExpress.visibility = View.GONE
            }
            setTopAddressName(defaultAddress)
            selectedAddressIndex = selectedAddressBookItem.id!!
        }else{
            if(allUserAddressList.isNotEmpty()){
                selectedAddressBookItem = allUserAddressList[0]
                selectedAddressBookItem.let {
                    it.cityId?.let { cityId -> preferenceProvider.putInt("city_id", cityId) }
                    it.latitude?.let { it1 ->  preferenceProvider.putString("Latitude", it1) }
                    it.longitude?.let { it1 ->  preferenceProvider.putString("Longitude", it1) }
                    if(it.isFastDelivery == true){
                        linExpress.visibility = View.VISIBLE
                    }else{
                        linExpress.visibility = View.GONE
                    }
                    setTopAddressName(it)
                    selectedAddressIndex = it.id!!
                }
            }
        }
        onLoadHomeData()
    }

    private fun setTopAddressName(it: AddressBookItem) {
        tv_select_city?.text = String.format(
            getString(R.string.deliver_to1),
            it.completeAddress
        )
    }

    /**
     * Switches the sheet between the address list with Save, and the lone add button, keeping
     * city_id_empty in line with which view shows.
     */
    private fun onUserAddressBookReceived(addressList: List<AddressBookItem>) {
        if (addressList.isNotEmpty()) {
            preferenceProvider.putBoolean("city_id_empty", false)
            addressListDialog.rv_address_list?.visibility = View.VISIBLE
            addressListDialog.btn_save_changes?.visibility = View.VISIBLE
            bsdAddressListAdapter = BSDialogAddressListAdapter(addressList, this@HomeFragment, selectedAddressIndex)
            addressListDialog.rv_address_list?.adapter = bsdAddressListAdapter
        } else {
            preferenceProvider.putBoolean("city_id_empty", true)
            addressListDialog.rv_address_list?.visibility = View.GONE
            addressListDialog.btn_save_changes?.visibility = View.GONE
            addressListDialog.btn_add_new_address1?.visibility = View.VISIBLE
            addressListDialog.btn_add_new_address?.visibility = View.GONE
        }
    }

    /**
     * Returns the first address whose isDefaultAddress is true, or a blank AddressBookItem when
     * none is, and callers test its cityId or id to spot that case.
     */
    private fun getDefaultAddressSelected(addressList: List<AddressBookItem>): AddressBookItem {
        var result = AddressBookItem()
        for (addressBookItem in addressList) {
            if (addressBookItem.isDefaultAddress != null && addressBookItem.isDefaultAddress!!) {
                result = addressBookItem
                break
            }
        }
        return result
    }

    /**
     * The chosen address is sent back in full with isDefaultAddress set to true, and the result is
     * handled by editAddressResponseLiveData. With no id, only a toast asking for a selection is
     * shown.
     */
    private fun onSaveChangesForUpdateAddressClicked() {
        if(selectedAddressBookItem.id != null){
            selectedAddressBookItem.let {
                val editAddressRequestBuilder = AddAddressRequest()
                editAddressRequestBuilder.note = it.note
                editAddressRequestBuilder.latitude = it.latitude.toString()
                editAddressRequestBuilder.longitude = it.longitude.toString()
                editAddressRequestBuilder.addressName = it.addressName
                editAddressRequestBuilder.address = it.address
                editAddressRequestBuilder.area = it.area
                editAddressRequestBuilder.building = it.building
                editAddressRequestBuilder.cityId = it.cityId
                editAddressRequestBuilder.individualId = preferenceProvider.getInt("user_id", 0)
                editAddressRequestBuilder.id = it.id
                editAddressRequestBuilder.updatedBy = preferenceProvider.getString("user_name", "")
                editAddressRequestBuilder.isDefaultAddress = true

                viewModel.editAddress(editAddressRequestBuilder)
            }
        }else{
            ValidationUtils.showToast(requireContext(), getString(R.string.appname), getString(R.string.please_select_address))
        }
    }

    /**
     * Stores city_id as soon as the user taps an address, before Save is pressed, and rebuilds the
     * adapter so the new id is highlighted. An address without an id resets the selection, so Save
     * then asks the user to pick one.
     */
    override fun onEditItem(addressBookItem: AddressBookItem) {
            if (addressBookItem.id != null) {
                selectedAddressBookItem = addressBookItem
                selectedAddressIndex = addressBookItem.id!!

                addressBookItem.cityId?.let { preferenceProvider.putInt("city_id", it) }
                bsdAddressListAdapter = BSDialogAddressListAdapter(allUserAddressList, this@HomeFragment, selectedAddressIndex)
                addressListDialog.rv_address_list?.adapter = bsdAddressListAdapter
            } else {
                selectedAddressBookItem = AddressBookItem()
            }
    }

    override fun onRemoveItem(addressBookItem: AddressBookItem) {

    }

    /**
     * The current country is recorded as previous_country_id, and onCitiesReceived compares it
     * with country_id to decide whether the stored city still applies. A city without an id only
     * sets city_id_empty and skips the reload, but the dialog closes in every case.
     */
    override fun onCitySelected(city: City) {
        val countryId = preferenceProvider.getInt("country_id", 1)
        preferenceProvider.putInt("previous_country_id", countryId)

        if (city.id != null) {
            preferenceProvider.putBoolean("city_id_empty", false)
            selectedCityIndex = city.id ?: -1
            preferenceProvider.putInt("city_id", selectedCityIndex)
            preferenceProvider.putInt("guest_city_id", selectedCityIndex)
            tv_select_city?.text = String.format(
                getString(R.string.deliver_to1),
                getSelectedCityName()
            )
               onLoadHomeData()

        } else {
            preferenceProvider.putBoolean("city_id_empty", true)
        }
        dialog.dismiss()
    }


    /**
     * Called only after a status 0 add. It logs the item from onAddToCart to both Firebase
     * ADD_TO_CART and the Facebook fb_mobile_add_to_cart event, with quantity "1" to match the
     * request.
     */
    fun AddToCartInFirebase() {

        val bundle = Bundle()
        bundle.putString("item_id", select_cart_item.meatItemId.toString())
        bundle?.putString("item_name", select_cart_item.meat_Name)
        bundle?.putString("quantity", "1")
        Firebase.analytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART) {
            param(FirebaseAnalytics.Param.ITEMS, bundle)
        }

        val bundle2=Bundle()
        bundle2.putString("fb_content_id", select_cart_item.meatItemId.toString())
        bundle2?.putString("fb_content",  select_cart_item.meat_Name)
        bundle2?.putString("fb_num_items", "1")
        AppEventsLogger.newLogger(requireContext()).logEvent("fb_mobile_add_to_cart",bundle2)

    }


    /**
     * Returns true when either the GPS or the network provider is on; both must be off for the
     * enable-location prompt to show.
     */
    private fun isLocationEnabled(): Boolean {
        val locationManager: LocationManager = requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
    }

}
