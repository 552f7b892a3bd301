/*
 * Shows one meat item's details screen and lets the user add it to the cart, ask to be told when
 * it is back in stock, read or write reviews and open its photo. Startup runs as a chain: onCreate
 * draws the cart badge, then registers the LiveData observers, then reads the CartItem from the
 * launch intent and requests system properties. That reply picks the user id and fires the item
 * details request, and the details reply fills every view through loadDataToView. The loaded
 * payload stays in meatPayloadDetails and the cutting types in cuttingTypes, which the price
 * spinner, add-to-cart, analytics and image tap read later. Guests add to a local cart through
 * CartProvider, while logged-in users go through the view model, whose reply refreshes the stored
 * cart count and the badge.
 */
package com.app.almawashi.ui.individual.itemsdetails.dashboarddetails

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.almawashi.AlmawashiApplication
import com.app.almawashi.R
import com.app.almawashi.data.model.cart.CartItem
import com.app.almawashi.data.model.itemdetails.CutTypes
import com.app.almawashi.data.model.itemdetails.CuttingTypesItem
import com.app.almawashi.data.model.itemdetails.ItemCodes
import com.app.almawashi.data.model.itemdetails.MeatItem
import com.app.almawashi.data.model.itemdetails.UserMeatRatingsItem
import com.app.almawashi.data.model.itemdetails.VendorList
import com.app.almawashi.data.model.itemdetails.WeightUnits
import com.app.almawashi.data.network.request.individual.cart.AddToCartRequest
import com.app.almawashi.data.network.request.individual.dashboard.NotifyMeRequest
import com.app.almawashi.data.network.response.individual.itemdetails.GetMeatItemsPayload
import com.app.almawashi.data.network.response.individual.itemdetails.GetMeatItemsResponse
import com.app.almawashi.data.provider.CartProvider
import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.ui.base.BaseActivity
import com.app.almawashi.ui.base.loadImage
import com.app.almawashi.ui.individual.dashboard.DashboardActivity
import com.app.almawashi.ui.individual.reviews.customerreviews.CustomerReviewsActivity
import com.app.almawashi.ui.individual.reviews.writereviews.WriteReviewActivity
import com.app.almawashi.ui.views.CustomTextView
import com.app.almawashi.utils.CartQuantityHelper
import com.app.almawashi.utils.NumbersUtil
import com.app.almawashi.utils.OpenCartHelper
import com.app.almawashi.utils.ValidationUtils
import com.app.almawashi.utils.dialogs.LoginPopupDialog
import com.app.almawashi.utils.dialogs.NotifyMeWhenAvailableDialog
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date

import org.greenrobot.eventbus.EventBus
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

/**
 * Implements NotifyMeCallBack so the notify-me dialog can hand back the confirmed CartItem, which
 * onNotifyMeWhenAvailable turns into a notify request.
 */
class DashboardDetailsActivity : BaseActivity(), KodeinAware, NotifyMeWhenAvailableDialog.NotifyMeCallBack {
    /**
     * Kodein container found from the nearest context; the instance() delegates below resolve from
     * it.
     */
    override val kodein by closestKodein()

    private val dashboardDetailsViewModelFactory: DashboardDetailsViewModelFactory by instance()

    private val preferenceProvider: PreferenceProvider by instance()
    private val cartProvider: CartProvider by instance()

    /**
     * Item passed in by start() and read back in getIntentData. Add to cart writes its quantity
     * and cutting type id into it, and the notify dialog, review screens and analytics read it. It
     * is null until getIntentData runs.
     */
    private var cartItem: CartItem? = null

    /**
     * Copy of the payload's cutting types. Spinner position minus one indexes into it, both in the
     * price listener and in onAddToCartClicked.
     */
    private var cuttingTypes:List<CuttingTypesItem>? = null

    /**
     * Set only when a details response with a payload arrives; onOpenImage checks isInitialized
     * because the image can be tapped before that.
     */
    private lateinit var meatPayloadDetails: GetMeatItemsPayload

    private lateinit var viewModel: DashboardDetailsViewModel

    /**
     * Starts at -1 and is replaced by the intent's meatItemId; the system properties observer uses
     * it to request details.
     */
    private var meatItemId: Int? = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before setupToolbar, since every later step looks views up with
        // findViewById.
        setContentView(R.layout.activity_item_details)

        setupToolbar()
        initViewModel()
    }

    private fun setupToolbar()
    {
        findViewById<RelativeLayout>(R.id.cart_view).visibility = View.VISIBLE

        // Cart count stored under user_cart_quantity. updateCartQuantityInPreference writes it and
        // calls this method again to refresh the badge. Only a positive count shows the badge and
        // its text, e.g. 3 shows "3".
        val cartQuantity = preferenceProvider.getInt("user_cart_quantity", 0)
        if (cartQuantity > 0) {
            findViewById<CustomTextView>(R.id.tvCartCount).visibility = View.VISIBLE
            findViewById<CustomTextView>(R.id.tvCartCount).text = "$cartQuantity"
        }

        setArrowForwardForAr()
    }

    private fun initViewModel() {
        // The factory supplies the view model's dependencies, and ViewModelProviders keeps the
        // same instance across configuration changes.
        viewModel = ViewModelProviders.of(this, dashboardDetailsViewModelFactory).get(DashboardDetailsViewModel::class.java)

        viewModel.showLoading.observe(this, Observer {
            findViewById<ProgressBar>(R.id.detailsProgressBar).isVisible = it
        })

        // A null error is ignored; anything else is shown as a failure toast through its
        // toString().
        viewModel.showError.observe(this, Observer{
            it ?: return@Observer
            ValidationUtils.showToast(this, getString(R.string.fail), it.toString())
        })

        // Only the logged-in add-to-cart path feeds this. The server's cart count is stored first
        // so the badge is right, then the flag status picks the toast, then the add is logged to
        // analytics.
        viewModel.addToCartLiveData.observe(this, Observer { result ->
            result ?: return@Observer
            updateCartQuantityInPreference(result.payload?.cartCount!!)
            handleAddToCartResponse(result.payload?.meatFlagStatus, result.message)
            AddToCartInFirebase()
        })

        viewModel.meatItemsResponseList.observe(this, Observer { response ->
            response ?: return@Observer
            loadDataToView(response)
        })
        // After a successful notify request the button is greyed and made unclickable, then the
        // server's message is shown.
        viewModel.notifyMeLiveData.observe(this, Observer { response ->
            response ?: return@Observer
            disableNotifyMeButton()
            ValidationUtils.showToast(this, getString(R.string.success), response.message!!)
        })
        // Second step of startup: login state decides whether Write a review is shown and which
        // user id goes into the details request, 0 for guests.
        viewModel.systemPropertiesLiveData.observe(this, Observer { response ->
            response ?: return@Observer
            val isLoginSuccess = preferenceProvider.getBooleanDefaultFalse("login_success")
            var userId = 0
            if (isLoginSuccess) {
                findViewById<CustomTextView>(R.id.tv_item_details_write_a_review).visibility = View.VISIBLE
                userId = preferenceProvider.getInt("user_id", 0)
            } else {
                findViewById<CustomTextView>(R.id.tv_item_details_write_a_review).visibility = View.GONE

            }
            // The details request is sent from here, so item details load only after system
            // properties return.
            meatItemId?.let { viewModel.getMeatItemDetails(it, userId) }

            // Stores the review switch for the whole application. When it is false the reviews
            // group is hidden; when it is true its visibility is left unchanged.
            response.payload?.isReviewEnabled?.let {
                AlmawashiApplication.isReviewEnabled = it
                if (!it)
                    findViewById<Group>(R.id.reviews_group).visibility = View.GONE
            }
        })
        // Called last so every observer is registered before the first request is fired.
        getIntentData()
    }

    /**
     * Maps the server's meat flag status to a toast. 0 means added, 1 to 3 pick fixed restriction
     * messages, and 4 shows the server's own message. Any other value, including null, yields an
     * empty string, so no toast appears.
     */
    private fun handleAddToCartResponse(meatFlagStatus: Int?, cartApiResponseMessage: String?) {
        val message = when (meatFlagStatus) {
            0 -> {
                getString(R.string.item_added_cart)
            }
            1 -> getString(R.string.eid_donations_restirictions)
            2 -> getString(R.string.cart_vendors_limit_number_reach)
            3 -> getString(R.string.cart_items_limit_quantity_reach)
            4 -> cartApiResponseMessage
            else -> ""
        }
        if (!message!!.equals("")) {
            ValidationUtils.showToast(this, getString(R.string.info), message)
        }
    }

    /**
     * Reads back the CartItem that start() stored under meat_item and takes its meatItemId;
     * without extras the id stays -1. The system properties request is sent either way.
     */
    private fun getIntentData() {
        intent?.extras?.let { bundle ->
            (bundle.getSerializable("meat_item")).apply {
                cartItem = this as CartItem
            }.also {
                meatItemId = cartItem!!.meatItemId
            }
        }
        viewModel.getSystemProperties()
    }

    /**
     * Stores the server's cart count, redraws the badge through setupToolbar and posts a
     * CartQuantityHelper event so other EventBus subscribers can refresh their own count.
     */
    private fun updateCartQuantityInPreference(cartCount: Int) {
        preferenceProvider.putInt("user_cart_quantity", cartCount)
        setupToolbar()
        EventBus.getDefault().post(CartQuantityHelper())
    }

    /**
     * Fills the screen from a details response; a response with a null payload changes nothing.
     * meatPayloadDetails and cuttingTypes are set here, before the spinner listener or add-to-cart
     * read them.
     */
    private fun loadDataToView(meatItemsResponseList: GetMeatItemsResponse) {
        if (meatItemsResponseList.payload !=null) {
            meatPayloadDetails = meatItemsResponseList.payload!!
            loadMeatItems(meatPayloadDetails)
            loadVendorMeatItems(meatPayloadDetails.vendorList)
            loadCutTypeMeatItems(meatPayloadDetails.cutTypes)
            loadUnitMeatItems(meatPayloadDetails.weightUnits)
            loadItemCodesMeatItems(meatPayloadDetails.itemCodes)
            // Stored before the spinner is built, because the spinner's selection listener indexes
            // into this list.
            cuttingTypes = meatPayloadDetails.cuttingTypes
            loadSpinnerCuttingTypeMeatItems(meatPayloadDetails.cuttingTypes)
            loadIsOffer(meatPayloadDetails.meatItem?.offerLabel!!)
            loadAllReviews(meatPayloadDetails.userMeatRatings)
            // Review count label, e.g. 12 gives "12 " followed by the count_review string.
            val totalReviews = meatPayloadDetails.totalMeatRateCount
            findViewById<CustomTextView>(R.id.tv_item_details_reviews).text = String.format(totalReviews.toString() + " " + getString(R.string.count_review))
            // Guests only see express delivery while location services are on
            if (!preferenceProvider.getBooleanDefaultFalse("login_success")) {
                if (meatItemsResponseList.payload!!.meatItem!!.is_Fast_Delivery && isLocationEnabled()) {
                    findViewById<AppCompatImageView>(R.id.tvExpress).visibility = View.VISIBLE
                } else {
                    findViewById<AppCompatImageView>(R.id.tvExpress).visibility = View.GONE
                }
                // The express banner also needs a remaining time from the server, shown in the
                // shorter form built by ChangeForamt.
                if (meatItemsResponseList.payload!!.meatItem!!.is_Fast_Delivery && meatItemsResponseList.payload!!.fastDeliveryTimeRemaining != null && isLocationEnabled()) {
                    findViewById<LinearLayout>(R.id.linear_bottom_express).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_express_messge).text = ChangeForamt(meatItemsResponseList.payload!!.fastDeliveryTimeRemaining!!)
                } else {
                    findViewById<LinearLayout>(R.id.linear_bottom_express).visibility = View.GONE
                }
            }
            else {
                // Logged-in users see express delivery from the item flag alone, with no location
                // check.
                if (meatItemsResponseList.payload!!.meatItem!!.is_Fast_Delivery) {
                    findViewById<AppCompatImageView>(R.id.tvExpress).visibility = View.VISIBLE
                } else {
                    findViewById<AppCompatImageView>(R.id.tvExpress).visibility = View.GONE
                }
                if (meatItemsResponseList.payload!!.meatItem!!.is_Fast_Delivery && meatItemsResponseList.payload!!.fastDeliveryTimeRemaining != null) {
                    findViewById<LinearLayout>(R.id.linear_bottom_express).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_express_messge).text = ChangeForamt(meatItemsResponseList.payload!!.fastDeliveryTimeRemaining!!)
                } else {
                    findViewById<LinearLayout>(R.id.linear_bottom_express).visibility = View.GONE
                }
            }
            // Ingredient items hide the meat type row; other items leave it as laid out.
            checkIfIngredient(meatPayloadDetails.meatItem?.is_Ingredients!!)
            // The view_item event is logged each time a details response with a payload is shown.
            ViewItemInFirebase()
        }
    }

    /**
     * True when either the GPS or the network location provider is on.
     */
    private fun isLocationEnabled(): Boolean {
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(
            LocationManager.NETWORK_PROVIDER
        )
    }

    /**
     * Logs an item view to Firebase Analytics, with a nested items bundle holding id and name, and
     * to the Facebook SDK as a content view. meatPayloadDetails must already be set.
     */
    fun ViewItemInFirebase() {
        val params: Bundle? = Bundle()
        params!!.putString("item_id", meatItemId.toString())
        params!!.putString("item_name", meatPayloadDetails.meatItem!!.meatName)

        Firebase.analytics.logEvent("view_item") {
            param("items", params)
        }
        val logger: AppEventsLogger = AppEventsLogger.newLogger(this)

        val params1 = Bundle()
        params1.putString("fb_content_id", meatItemId.toString())
        params1.putString("fb_content", meatPayloadDetails.meatItem!!.meatName)
        logger.logEvent("fb_mobile_content_view", params1)
    }
    /**
     * Logs an add to cart to the same two analytics targets as ViewItemInFirebase, adding the
     * quantity taken from cartItem. Both add paths call it: the guest path directly and the
     * logged-in path from the add-to-cart observer.
     */
    fun AddToCartInFirebase() {
        val params: Bundle? = Bundle()
        params!!.putString("item_id", meatItemId.toString())
        params!!.putString("item_name", meatPayloadDetails.meatItem!!.meatName)
        params!!.putString("quantity", cartItem?.quantity.toString())

        Firebase.analytics.logEvent("add_to_cart") {
            param("items", params)
        }
        val logger: AppEventsLogger = AppEventsLogger.newLogger(this)

        val params1 = Bundle()
        params1.putString("fb_content_id", meatItemId.toString())
        params1.putString("fb_content", meatPayloadDetails.meatItem!!.meatName)
        params1.putString("fb_num_items", cartItem?.quantity.toString())
        logger.logEvent("fb_mobile_add_to_cart", params1)
    }

    private fun checkIfIngredient(isIngredients: Boolean) {
        if (isIngredients) {
            findViewById<LinearLayout>(R.id.llMeatType).visibility = View.GONE
        }
    }

    /**
     * Turns an HH:mm:ss remaining time into hours and minutes with the localized unit words,
     * dropping a zero part. For example "01:30:00" gives "1" with the hours string, then "30" with
     * the min string. "02:00:00" gives only the hours part, and "00:45:00" only the minutes part.
     * When both are zero, as in "00:00:40", or the text fails to parse, the input is returned
     * unchanged.
     */
    private fun ChangeForamt(s: String): String {
        val formatter1 = SimpleDateFormat("HH:mm:ss")
        val formatterHour = SimpleDateFormat("H")
        val formatterMin = SimpleDateFormat("m")
        var date: Date? = null
        var strHours: String? = null
        var strMin: String? = null
        try {
            date = formatter1.parse(s)
            strHours = formatterHour.format(date) + " " + getString(R.string.hours)
            strMin = formatterMin.format(date) + " " + getString(R.string.min)
            if (!(formatterHour.format(date)).equals("0") && !(formatterMin.format(date)).equals("0")) {
                return "$strHours $strMin"
            } else if (!(formatterHour.format(date)).equals("0") && (formatterMin.format(date)).equals("0")) {
                return strHours
            } else if ((formatterHour.format(date)).equals("0") && !(formatterMin.format(date)).equals("0")) {
                return strMin
            } else if ((formatterHour.format(date)).equals("0") && (formatterMin.format(date)).equals("0")) {
                return s
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return s
    }

    /**
     * An empty list shows the no-reviews label and hides the list and its View all link. Any other
     * list is shown through a Groupie adapter.
     */
    private fun loadAllReviews(userMeatRatingsList: List<UserMeatRatingsItem?>?) {
        if (userMeatRatingsList !=null && userMeatRatingsList.isEmpty()) {
            findViewById<CustomTextView>(R.id.tvViewNoReviews).visibility = View.VISIBLE
            findViewById<CustomTextView>(R.id.tvViewAllReviews).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rvReviews).visibility = View.GONE
        } else {
            findViewById<CustomTextView>(R.id.tvViewNoReviews).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rvReviews).visibility = View.VISIBLE
            findViewById<CustomTextView>(R.id.tvViewAllReviews).visibility = View.VISIBLE
            initCategoryItemsRecyclerView(userMeatRatingsList!!.toRecyclerCategoryList())
        }
    }

    /**
     * Wraps each rating in a ReviewsRecyclerItems row bound to this activity; the index is not
     * used.
     */
    private fun List<UserMeatRatingsItem?>.toRecyclerCategoryList(): List<ReviewsRecyclerItems> {
        return this.mapIndexed { index, reviewsItem ->
            ReviewsRecyclerItems(reviewsItem!!, this@DashboardDetailsActivity)
        }
    }

    /**
     * A new adapter and layout manager are set on each call, so reloading details replaces the
     * previous rows.
     */
    private fun initCategoryItemsRecyclerView(toRecyclerCategoryList: List<ReviewsRecyclerItems>) {
        val groupAdapter = GroupAdapter<GroupieViewHolder>().apply {
            addAll(toRecyclerCategoryList)
        }
        findViewById<RecyclerView>(R.id.rvReviews).apply {
            layoutManager = LinearLayoutManager(this@DashboardDetailsActivity)
            adapter = groupAdapter
        }
    }

    /**
     * Only shows the sale label; a false flag leaves the label as the layout has it.
     */
    private fun loadIsOffer(isOffer: Boolean) {
        if (isOffer)
            findViewById<CustomTextView>(R.id.tvSale).visibility = View.VISIBLE
    }

    /**
     * Builds the cutting type spinner with a "none" entry at position 0, followed by each type
     * name, so spinner position n maps to cuttingTypes[n - 1]. A null or empty list hides the
     * cutting type row and its label.
     */
    private fun loadSpinnerCuttingTypeMeatItems(cuttingTypesList: List<CuttingTypesItem>?) {
        if (cuttingTypesList != null && cuttingTypesList.isNotEmpty()) {
            val spinnerArray = ArrayList<String>()
            for (i in cuttingTypesList.indices)
                spinnerArray.add(cuttingTypesList[i]?.cuttingType_Name!!)

            // Inserted after the names so it lands at index 0 and shifts every type by one.
            spinnerArray.add(0, getString(R.string.none))


            val spinnerArrayAdapter: ArrayAdapter<String> = ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, spinnerArray)
            // The listener reads meatPayloadDetails and cuttingTypes at selection time, so both
            // must already be set by loadDataToView.
            findViewById<Spinner>(R.id.spinner_cutting_types).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, spinPosition: Int, id: Long) {
                    var priceOfUnit: Double?

                    priceOfUnit = meatPayloadDetails.meatItem?.priceOfUnit
                    // Position 0 is the "none" entry, so the cutting type index is shifted by one
                    var tempPosition = spinPosition-1;
                    if (tempPosition>-1){
                        // Adds the chosen type's extra price to the unit price; e.g. 30.0 plus 5.0
                        // gives 35.0. The sum is rounded for the user's country and shown as
                        // price/unit name.
                        priceOfUnit=priceOfUnit?.plus((cuttingTypes!![tempPosition]?.price)!!)
                        updateItemPrice("${NumbersUtil.getRoundedDecimalDouble(preferenceProvider.getCountryCode(),priceOfUnit!!)}/${meatPayloadDetails.weightUnits!!.weightUnit_Name}")
                    }else{
                        // The none entry shows the plain unit price, in the same form
                        // loadMeatItems uses.
                        updateItemPrice("${NumbersUtil.getRoundedDecimalDouble(preferenceProvider.getCountryCode(),priceOfUnit!!)}/${meatPayloadDetails.weightUnits!!.weightUnit_Name}")
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {

                }
            }

            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)
            findViewById<Spinner>(R.id.spinner_cutting_types).adapter = spinnerArrayAdapter


        } else {
            findViewById<LinearLayout>(R.id.llCutType).visibility = View.GONE
            findViewById<CustomTextView>(R.id.tv_item_details_cutting_type).visibility = View.GONE
        }
    }

    /**
     * Fills name, currency, price, stock, order limit, description, rating and photo from the
     * item, then builds the quantity spinner. Currency comes from the stored country_id,
     * defaulting to 1.
     */
    private fun loadMeatItems(payload: GetMeatItemsPayload?) {
        payload?.let {
            it.meatItem!!.let { details ->
                val currency = ValidationUtils.getCurrencyCode(this, preferenceProvider.getInt("country_id",1))
                findViewById<CustomTextView>(R.id.tv_title).text = details.meatName
                findViewById<CustomTextView>(R.id.tv_item_details_name).text = details.meatName
                findViewById<CustomTextView>(R.id.tv_item_details_aed).text = currency

                updateItemPrice("${NumbersUtil.getRoundedDecimalDouble(preferenceProvider.getCountryCode(), details.priceOfUnit!!)}/${it.weightUnits!!.weightUnit_Name}")

                // Availability label: no units or an OUTOFSTOCK status shows out of stock in red.
                // Otherwise a threshold at or above the unit count shows low stock, e.g. threshold
                // 5 with 5 units, while 6 units shows in stock.
                if (details.numberOfUnits == 0 || details.status.equals("OUTOFSTOCK")) {
                    findViewById<CustomTextView>(R.id.tv_item_details_avail_name).setTextColor(
                        ContextCompat.getColor(this, R.color.red_dark)
                    )
                    findViewById<CustomTextView>(R.id.tv_item_details_avail_name).text = getString(R.string.out_of_stock)
                } else {
                    if (details.threshold!! >= details.numberOfUnits!!)
                        findViewById<CustomTextView>(R.id.tv_item_details_avail_name).text = getString(R.string.low_stock)
                    else
                        if (details.threshold!! < details.numberOfUnits!!)
                            findViewById<CustomTextView>(R.id.tv_item_details_avail_name).text = getString(R.string.stock)
                }

                if (details.status.equals("OUTOFSTOCK")) {
                    findViewById<CustomTextView>(R.id.tv_item_details_max_order).visibility = View.GONE
                } else {

                    // Shows the smaller of the per-order limit and the units left, e.g. a limit of
                    // 10 with 4 units gives 4.
                    if (details.maxStockPerOrder!! > details.numberOfUnits!!) {
                        findViewById<CustomTextView>(R.id.tv_item_details_max_order).text =
                            getString(R.string.max_avail_per_order) + " " + details.numberOfUnits
                    } else {
                        findViewById<CustomTextView>(R.id.tv_item_details_max_order).text =
                            getString(R.string.max_avail_per_order) + " " + details.maxStockPerOrder
                    }
                }

                findViewById<CustomTextView>(R.id.tv_item_details_description_details).text = details.meatDescription

                // The rating bar is set only when an average rate is present.
                details.averageRate?.let {
                    val rating = details.averageRate!!.toFloat()
                    findViewById<AppCompatRatingBar>(R.id.rating_item_details).rating = rating
                }
                findViewById<ImageView>(R.id.img_item_details).loadImage(details.itemPhotoAttachPath!!)

                // Items that can't be bought swap the add-to-cart bar for the notify-me bar.
                if (details.status.equals("OUTOFSTOCK") || details.numberOfUnits!! <= 0) {
                    findViewById<LinearLayout>(R.id.linear_lay_add_cart).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.linear_lay_notify_available).visibility = View.VISIBLE
                }
                // When allowNotification is true the notify-me button is greyed and made
                // unclickable.
                if (details.allowNotification!!) disableNotifyMeButton()
                setQuantitySpinnerData(details)
            }

        }
    }

    private fun updateItemPrice(priceWithUnit: String) {
        findViewById<CustomTextView>(R.id.tv_item_details_amount).text = priceWithUnit
    }

    /**
     * Removes the click listener and swaps in the grey background. It runs when allowNotification
     * is true and after a successful notify request.
     */
    private fun disableNotifyMeButton() {
        findViewById<LinearLayout>(R.id.linear_lay_notify_available).setOnClickListener(null)
        findViewById<LinearLayout>(R.id.linear_lay_notify_available).background = ContextCompat.getDrawable(this, R.drawable.bg_button_gray)
    }

    /**
     * Quantity choices run from 1 to the smaller of maxStockPerOrder and numberOfUnits, e.g. 5 and
     * 3 give 1, 2, 3. A bound of 0 or less gives no choices. In that case, as for OUTOFSTOCK, the
     * quantity row is hidden and an empty spacer is shown.
     */
    private fun setQuantitySpinnerData(meatPayloadDetails: MeatItem?) {
        meatPayloadDetails?.let {
            val spinnerData = ArrayList<Int>()
            val quantity= if (it.maxStockPerOrder!! > it.numberOfUnits!!) it.numberOfUnits!! else it.maxStockPerOrder!!

            for (inc in 1..quantity)
                spinnerData.add(inc)

            if (spinnerData.size == 0 || it.status.equals("OUTOFSTOCK")) {
                findViewById<LinearLayout>(R.id.llQuantityView).visibility = View.GONE
                findViewById<View>(R.id.empty_view).visibility = View.VISIBLE
            } else {
                val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, spinnerData)
                adapter.setDropDownViewResource(android.R.layout.simple_list_item_1)
                findViewById<Spinner>(R.id.spinner_qty).adapter = adapter
            }
        }
    }

    /**
     * Each of the four loaders from here down fills one label from its section of the payload and
     * leaves the label unchanged when that section is null.
     */
    private fun loadVendorMeatItems(vendorList: VendorList?) {
        vendorList?.let {
            findViewById<CustomTextView>(R.id.tv_item_details_vendor_name).text = it.vendor_Name
        }
    }

    private fun loadCutTypeMeatItems(cutTypes: CutTypes?) {
        cutTypes?.let {
            findViewById<CustomTextView>(R.id.tv_item_details_cut_type_name).text = it.cutType_Name
        }
    }

    private fun loadUnitMeatItems(weightUnits: WeightUnits?) {
        weightUnits?.let {
            findViewById<CustomTextView>(R.id.tv_item_details_unit_name).text = it.weightUnit_Name
        }
    }

    private fun loadItemCodesMeatItems(itemCodes: ItemCodes?) {
        itemCodes?.let {
            findViewById<CustomTextView>(R.id.tv_item_details_item_code_name).text = it.itemCode_Name
        }
    }


    //region onClickListener

    fun onBackOrExitClick(view: View) {
        // When this activity is the task root, the dashboard is started first so finishing doesn't
        // end the task.
        if(this.isTaskRoot){
            DashboardActivity.start(this)
        }
        finish()
    }

    fun onShareAppClicked(view: View?) {
        // Shares a fixed recommendation text with a link through the system chooser; any exception
        // while starting it is ignored.
        try {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.appname))
            var shareMessage = "\nLet me recommend you this application\n\n"
            shareMessage = "${shareMessage}http://www.shop.example/"
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage)
            startActivity(Intent.createChooser(shareIntent, "choose one"))
        } catch (e: Exception) {
        }
    }

    fun onAddToCartClicked(view: View) {
        // Nothing happens when the quantity spinner has no selection, which is the case when it
        // was given no choices.
        if (findViewById<Spinner>(R.id.spinner_qty).selectedItem != null) {
            val qty = findViewById<Spinner>(R.id.spinner_qty).selectedItem.toString().toInt()

            var itemCuttingTypeId:Int?=0

            // When cut type prices are shown and types exist, a real cutting type must be picked.
            // Position 0 (none) shows the validation label and stops; any other position puts its
            // id into the request. In every other case the id stays 0.
            if(cartItem?.showCutTypePrices!! && cuttingTypes != null)
            {
                val position = findViewById<Spinner>(R.id.spinner_cutting_types).selectedItemPosition-1
                if (position > -1) {
                    itemCuttingTypeId = cuttingTypes!![position]?.cuttingTypeId!!
                    findViewById<CustomTextView>(R.id.tv_cutting_type_validation).visibility = View.GONE
                }
                else{
                    findViewById<CustomTextView>(R.id.tv_cutting_type_validation).visibility = View.VISIBLE
                    return
                }
            }
            // Guests: the chosen quantity and cutting type are written into cartItem and added to
            // the local cart. The badge and analytics are updated here because no server reply
            // follows.
            if (!preferenceProvider.getBooleanDefaultFalse("login_success")) {
                cartItem?.itemCuttingTypeId = itemCuttingTypeId
                cartItem?.quantity = qty
                cartItem?.let {
                    cartProvider.addToCart(this, it)
                    setupToolbar()
                    AddToCartInFirebase()
                }
            } else {
                // Logged-in users: a request goes to the view model with the stored user_id, user
                // name, item id, quantity, cutting type and country id (default 1). cartItem's
                // quantity is still set so the analytics in the reply observer can read it.
                val itemId = preferenceProvider.getInt("user_id", 0)
                val userName = preferenceProvider.getString("user_name", "")
                val request = AddToCartRequest(itemId, userName, meatItemId!!, qty,itemCuttingTypeId!!,preferenceProvider.getInt("country_id",1) )
                cartItem?.quantity = qty
                viewModel.addToCart(request)
            }
        }
    }

    //region on Notify Me click
    fun onNotifyMeClicked(view: View) {
        // Guests get a login prompt instead of the notify dialog.
        if (!preferenceProvider.getBooleanDefaultFalse("login_success")) {
            LoginPopupDialog(getString(R.string.appname), getString(R.string.login_activate_notify), this).show()
        } else {
            cartItem?.let { NotifyMeWhenAvailableDialog(this, it, this).show() }
        }
    }

    /**
     * Called back by the dialog. The stored user id and the item's id form the request, and the
     * notifyMeLiveData observer handles the reply.
     */
    override fun onNotifyMeWhenAvailable(cartItem: CartItem) {
        val notifyMeRequest =
            NotifyMeRequest(preferenceProvider.getInt("user_id", 0), cartItem.meatItemId)
        viewModel.notifyMeWhenAvailable(notifyMeRequest)
    }
    //endregion

    // region on Cart Click

    fun onCartClicked(view: View) {
        // As task root, the dashboard is started with argument 2; otherwise an OpenCartHelper
        // event is posted for an existing screen to handle. Either way this screen closes.
        if(this.isTaskRoot){
            DashboardActivity.start(this,2)
        }else{
            EventBus.getDefault().post(OpenCartHelper())
        }
        finish()
    }

    // endregion

    // region on Reviews Click

    fun onSeeAllReviewClicked(view: View?) {
        // Both review screens get the item from the intent, so nothing opens before getIntentData
        // sets it.
        cartItem?.let { CustomerReviewsActivity.start(this, it) }
    }

    fun onWriteReview(view: View?) {
        cartItem?.let { WriteReviewActivity.start(this, it) }
    }
    //endregion

    fun onOpenImage(view: View) {
        // Tapping the image before details load does nothing.
        if (::meatPayloadDetails.isInitialized) {
            meatPayloadDetails.meatItem?.itemPhotoAttachPath?.let {
                FullScreenImageActivity.start(this, it)
            }
        }
    }
    //endregion

    companion object {
        /**
         * Launch point: the CartItem is stored as Serializable under meat_item, the key
         * getIntentData reads back.
         */
        fun start(context: Context, cartItem: CartItem) {
            Intent(context, DashboardDetailsActivity::class.java).apply {
                putExtra("meat_item", cartItem as Serializable)
                context.startActivity(this)
            }
        }
    }
}
