/*
 * Runs a staged checkout on one screen: delivery address or pickup point, delivery date, payment
 * method, optional promo code and loyalty points, then order confirmation, each step in an
 * expansion panel that the previous step's continue button opens. On creation it asks
 * CheckoutViewModel for the checkout payload of the logged-in or guest user, and LiveData
 * observers route that payload, address books, delivery dates, vendor-city checks and discount
 * results back into the views. The mutable checkoutPayload is the shared state: spinner listeners,
 * date pickers and payment radio buttons write choices into it, and the final post sends it whole.
 * Totals are rebuilt from its cart items plus the discount and fee fields whenever delivery type
 * or discounts change. Several listeners guard with isInitialized, but the step validators read
 * checkoutPayload directly and so rely on the first checkout response having arrived.
 */
package com.app.almawashi.ui.individual.checkout

import android.app.Activity
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.app.almawashi.R
import com.app.almawashi.data.model.addressbook.AddressBookItem
import com.app.almawashi.data.model.cart.CartItem
import com.app.almawashi.data.model.checkout.CharityItem
import com.app.almawashi.data.model.checkout.CheckoutSystemProperties
import com.app.almawashi.data.model.checkout.EidSacrificeDateItem
import com.app.almawashi.data.model.checkout.EidSacrificeLocItem
import com.app.almawashi.data.model.checkout.PointsListItem
import com.app.almawashi.data.network.response.individual.cart.validate.ValidateCartResponse
import com.app.almawashi.data.network.response.individual.checkout.CheckoutPayload
import com.app.almawashi.data.network.response.individual.checkout.IndividualNormalPickupLocationsListItem
import com.app.almawashi.data.network.response.individual.checkout.post.PostCheckoutResponse
import com.app.almawashi.data.network.response.individual.checkout.updatevendorcity.UpdateVendorCityResponse
import com.app.almawashi.data.network.response.individual.checkout.validate.ValidatePromoAndPointsResponse
import com.app.almawashi.data.network.response.individual.login.LoginResponse
import com.app.almawashi.data.provider.CartProvider
import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.ui.base.BaseActivity
import com.app.almawashi.ui.individual.checkout.payment.OnlinePaymentActivity
import com.app.almawashi.ui.individual.dashboard.DashboardActivity
import com.app.almawashi.ui.individual.more.addressbook.AddAddressBookActivity
import com.app.almawashi.ui.individual.more.order.orderdetails.OrderDetailsActivity
import com.app.almawashi.utils.CartQuantityHelper
import com.app.almawashi.utils.DateFormatterUtil
import com.app.almawashi.utils.LoginStatusChangedHelper
import com.app.almawashi.utils.NumbersUtil
import com.app.almawashi.utils.ValidationUtils
import com.app.almawashi.utils.dialogs.CityVendorCartItemsConflictsDialog
import com.app.almawashi.utils.dialogs.DeleteCartItemsCallBack
import com.app.almawashi.utils.dialogs.DeliveryDateOptionsClickEvent
import com.app.almawashi.utils.dialogs.DeliveryOptionsClickEvent
import com.app.almawashi.utils.dialogs.DeliveryTypeCountinuePopupDialog
import com.app.almawashi.utils.dialogs.DialogCallBack
import com.app.almawashi.utils.dialogs.PopupDialogWithCallback
import com.facebook.appevents.AppEventsLogger
import com.github.florent37.expansionpanel.ExpansionHeader
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder

import io.paperdb.Paper

import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Currency
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.activity_checkout.*

import org.greenrobot.eventbus.EventBus
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

import st.lowlevel.storo.Storo

/**
 * Implements the date picker's callback and the callbacks of the app's popup dialogs, so the
 * dialogs created here report back through onDateSet, onDeleteClick, onOkClick, deliveryOptions
 * and deliveryDateOptions.
 */
class CheckoutActivity : BaseActivity(), KodeinAware, DatePickerDialog.OnDateSetListener,
    DeleteCartItemsCallBack, DialogCallBack, DeliveryOptionsClickEvent,
    DeliveryDateOptionsClickEvent {

    private val preferenceProvider: PreferenceProvider by instance()
    /**
     * Grand total including fees and VAT, as last computed by calculateCartTotal; the purchase
     * event sent to the Facebook logger uses this value.
     */
    var cartTotal: Double = 0.0
    override val kodein by closestKodein()
    private val cartProvider: CartProvider by instance()
    private val checkoutViewModelFactory: CheckoutViewModelFactory by instance()
    /**
     * Assigned only in onCheckoutReceived, so any read before the first checkout response throws;
     * code that can run earlier checks isInitialized first.
     */
    lateinit var checkoutPayload: CheckoutPayload
    private var addressBookList: List<AddressBookItem>? = null
    /**
     * Filled by setPickupAddresses; the pickup spinner listener indexes into it by position.
     */
    private lateinit var pickupLocationsList: List<IndividualNormalPickupLocationsListItem>
    /**
     * Set only by setEidSacrificeDeliveryDates; stepTwoIsValid reads it only when
     * isEidSacrificeItemSelected is true, and only that same spinner sets the flag, so the list is
     * assigned by then.
     */
    private lateinit var eidSacrificeDatesList: List<EidSacrificeDateItem>
    private lateinit var viewModel: CheckoutViewModel
    private lateinit var datePickerDialog: DatePickerDialog
    private var eidAlAdhadDeliveryLocList: List<EidSacrificeLocItem>? = null
    private var charityList: List<CharityItem>? = null
    /**
     * The rPointsVal of the chosen points spinner entry; 0 (the inserted first entry) means no
     * points, which stepFourIsValid treats as no points request.
     */
    private var redeemPointsAmount: Int = 0
    /**
     * Promo discount returned by the server; subtracted as a flat amount in calculateCartTotal.
     */
    private var promoDiscountAmount: Double = 0.0
    /**
     * Day indices from the delivery dates response; a picked date whose index is in this list
     * disables the date continue button.
     */
    private var blockedDays: List<Int?>? = null
    private var packageFee: Double = 0.0
    private var deliveryFee: Double = 0.0
    /**
     * Selects between home-delivery and normal-pickup fees in setDeliveryFee and between their day
     * offsets in setDatePickerMinimumAndMaximumSelection.
     */
    private var isHomeDeliverySelected: Boolean = true
    /**
     * Null before any choice and the empty string after clearPreviousDate; tvConfirmOrder and
     * stepTwoIsValid test for the empty string.
     */
    private var selectedDeliveryDate: String? = null
    /**
     * True once an Eid date is chosen from spnEidDate; it stops a new delivery dates response from
     * clearing that date.
     */
    private var isEidSacrificeItemSelected: Boolean = false
    /**
     * Last vendor-city validation result; onCheckoutReceived resets it to null so setOrderItemData
     * falls back to the payload's own cart items.
     */
    private var validationResponse: ValidateCartResponse? = null
    /**
     * Fraction of the subtotal returned for redeemed points, e.g. 0.1 removes 10 percent of the
     * subtotal in calculateCartTotal.
     */
    private var redeemPointsPercentage: Double = 0.0
    private var redeemDiscountVal: Double = 0.0
    private var isDeliveryActive: Boolean = false
    private var isPickupActive: Boolean = false
    /**
     * Set when the terms page is opened externally, so the next onResume skips one address book
     * reload.
     */
    private var isTermsConditionLinkOpened: Boolean = false
    private var sleAddPos = 0
    /**
     * Delivery option chosen through deliveryOptions; 1 restricts dates to today and tomorrow and
     * uses the bottom sheet and time picker path.
     */
    private var options = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_checkout)
        // Views and listeners are set up before initViewModel issues the first checkout request,
        // so responses arrive on a ready layout.
        setupHeaderView()
        setupCreditCartText();
        handleEvents()
        // The dialog is created here so datePickerDialog is initialised before any observer
        // reaches setDatePickerMinimumAndMaximumSelection.
        initDatePickerDialog()
        initViewModel()
    }
    private fun setupCreditCartText() {
        // Country code 2 relabels the online payment button with the knet string.
        if (preferenceProvider.getCountryCode() == 2) {
            rbCredit.text = getString(R.string.knet)
        }

    }

    override fun onResume() {
        super.onResume()
        // Reloads the logged-in user's address book on every return, which picks up addresses
        // added through AddAddressBookActivity; guests are refreshed in onActivityResult instead.
        if (isUserLoggedIn()) {
            if (!isTermsConditionLinkOpened) {
                isTermsConditionLinkOpened = false
                // onResume also runs right after onCreate, before the checkout response; the guard
                // keeps that first pass from reaching an unassigned payload.
                if (::checkoutPayload.isInitialized) {
                    viewModel.getUserAddressBook(preferenceProvider.getInt("user_id", 0))
                }
            } else {
                isTermsConditionLinkOpened = false
            }
        }
    }

    private fun initViewModel() {
        viewModel =
            ViewModelProviders.of(this, checkoutViewModelFactory).get(CheckoutViewModel::class.java)

        viewModel.showLoading.observe(this, Observer {
            progressBar.visibility = if (it) View.VISIBLE else View.GONE
        })

        viewModel.showError.observe(this, Observer {
            // Errors are shown as a toast titled with the app name; no step state is changed.
            ValidationUtils.showToast(this, getString(R.string.appname), it.toString())
        })


        // A null value is ignored so that an emptied LiveData does not rebuild the spinner.
        viewModel.userAddressBookResponseLiveData.observe(this, Observer {
            it ?: return@Observer
            onUserAddressBookReceived(it.payload!!)
        })
        viewModel.guestUserAddressBookResponseLiveData.observe(this, Observer {
            it ?: return@Observer
            // For guests the first address's city is stored as city_id before the spinner is
            // filled, so a city is present even if no selection is made.
            if (!it.payload.isNullOrEmpty()) {
                it.payload[0].cityId?.let { cityId -> preferenceProvider.putInt("city_id", cityId) }
            }
            onUserAddressBookReceived(it.payload!!)
        })
        viewModel.getCheckoutResponseLiveData.observe(this, Observer {
            it ?: return@Observer
            // The address book is fetched only after the payload is stored, because the address
            // spinner listener writes into checkoutPayload and asks for delivery dates only when
            // it is initialised.
            onCheckoutReceived(it.payload!!)
            viewModel.getUserAddressBook(preferenceProvider.getInt("user_id", 0))

        })

        viewModel.getGuestUserCheckoutResponseLiveData.observe(this, Observer {
            it ?: return@Observer
            // The guest's local cart copies in Storo and Paper are dropped first and rewritten
            // from the server's cart items, so both stores match the checkout; with no items
            // returned they stay empty.
            Storo.delete("cart_items")
            Paper.book().delete("cart_items")
            if (it.payload?.cartItems != null) {
                Storo.put("cart_items", it.payload!!.cartItems)
                Paper.book().write("cart_items", it.payload!!.cartItems)
            }
            onCheckoutReceived(it.payload!!)
            viewModel.getGuestUserAddressBookAsync(getGuestUserId())
        })

        viewModel.getDeliveryDatesResponseLiveData.observe(this, Observer {
            it ?: return@Observer
            // The new date rules are stored on the payload; any previously picked date is cleared,
            // unless an Eid date was chosen, because it may fall outside the new window.
            checkoutPayload.deliveryDate = it.payload
            blockedDays = it.payload?.blockedDays
            if (!isEidSacrificeItemSelected) clearPreviousDate()
            setDatePickerMinimumAndMaximumSelection()
        })

        viewModel.postCheckoutResponseLiveData.observe(this, Observer {
            it ?: return@Observer
            onPostCheckoutReceived(it)
        })

        viewModel.postGuestUserCheckoutResponseLiveData.observe(this, Observer {
            it ?: return@Observer
            // A completed guest order empties both local cart stores before the shared
            // post-checkout handling.
            Storo.delete("cart_items")
            Paper.book().delete("cart_items")
            onPostCheckoutReceived(it)
        })

        viewModel.validateDiscountsResponseLiveData.observe(this, Observer {
            it ?: return@Observer
            onDiscountValidationResultReceived(it)
        })

        viewModel.validateVendorCityResponseLiveData.observe(this, Observer {
            it ?: return@Observer
            onValidateVendorCityReceived(it)
        })

        viewModel.updateVendorCityItemsLiveData.observe(this, Observer {
            it ?: return@Observer
            updateVendorCityItemsReceived(it)
        })

        // The first request: logged-in users by user_id, guests by guest_user_id; both default to
        // 0 when absent.
        if (isUserLoggedIn()) {
            viewModel.getUserCheckout(preferenceProvider.getInt("user_id", 0))
        } else {
            viewModel.getGuestUserCheckout(getGuestUserId())
        }
    }


    /**
     * Handles the result of deleting conflicting items after onDeleteClick. With items left, the
     * checkout is reloaded (guests also get their badge count set to the remaining item count);
     * with none, cart count and local stores are cleared and a popup whose OK leads to onOkClick
     * is shown.
     */
    private fun updateVendorCityItemsReceived(updateVendorCityResponse: UpdateVendorCityResponse) {

        if (updateVendorCityResponse?.payload?.getMeatItems != null && !updateVendorCityResponse.payload.getMeatItems.isNullOrEmpty()) {
            if (preferenceProvider.getBooleanDefaultFalse("login_success")) {
                viewModel.getUserCheckout(getLoggedInUserId())
            } else {
                preferenceProvider.putInt("user_cart_quantity",
                    updateVendorCityResponse.payload.getMeatItems.size)
                EventBus.getDefault().post(CartQuantityHelper())
                viewModel.getGuestUserCheckout(getGuestUserId())
            }
        } else {
            preferenceProvider.putInt("user_cart_quantity", 0)
            EventBus.getDefault().post(CartQuantityHelper())
            Storo.delete("cart_items")
            Paper.book().delete("cart_items")
            PopupDialogWithCallback(
                getString(R.string.appname), getString(R.string.cart_empty),
                getString(R.string.continue_btn), this@CheckoutActivity,
                this@CheckoutActivity
            )
                .show()
        }
    }

    /**
     * Result of the vendor-city check started by btnContinue1. Response code 10 opens the conflict
     * dialog with the server message; otherwise step two opens, unless the cart has fast-delivery
     * items while home delivery is chosen, in which case the delivery type popup asks first and
     * answers through deliveryOptions.
     */
    private fun onValidateVendorCityReceived(validationResponse: ValidateCartResponse?) {
        // Stored so setOrderItemData builds the order list from these validated items rather than
        // from the payload.
        this.validationResponse = validationResponse
        if (validationResponse?.responseCode == 10) {
            CityVendorCartItemsConflictsDialog(
                getString(R.string.appname),
                validationResponse.message,
                this@CheckoutActivity,
                this@CheckoutActivity
            ).show()
        } else {
            val allFastDeliveryList: ArrayList<CartItem> = arrayListOf()
            val fastItems =
                validationResponse!!.payload?.getMeatItems?.filter { it.isFastDelivery == true }
            allFastDeliveryList.addAll(fastItems!!)

            if (allFastDeliveryList.size > 0 && isHomeDeliverySelected) {
                DeliveryTypeCountinuePopupDialog(
                    this@CheckoutActivity,
                    this@CheckoutActivity
                )
                    .show()
            } else {
                // Step two opens only when an address, pickup point, charity or Eid location is
                // chosen.
                if (stepOneIsValid()) {
                    // Option 1 of setOrderItemData shows every validated item.
                    setOrderItemData(1)
                    tvChooseTime.visibility = View.INVISIBLE
                    expansionHeader2.setToggleOnClick(true)
                    expansionLayout2.expand(true)
                }
            }
        }
    }

    private fun clearPreviousDate() {
        // The empty string, not null, is what tvConfirmOrder and stepTwoIsValid look for as no
        // date.
        tvChooseDate.text = ""
        selectedDeliveryDate = ""
        // Only the background turns grey here; isEnabled is left unchanged.
        btnContinue2.background =
            ContextCompat.getDrawable(this, R.drawable.rounded_corner_grey)
    }

    private fun onDiscountValidationResultReceived(validatePromoAndPointsResponse: ValidatePromoAndPointsResponse) {
        // A promo counts as invalid only when validPromo is explicitly false; a null flag is
        // treated as valid and processing continues.
        if (validatePromoAndPointsResponse.payload?.validPromo != null && validatePromoAndPointsResponse.payload.validPromo == false) {
            etPromoCode.error = getString(R.string.invalid_promo)
            etPromoCode.requestFocus()
            return
        }
        promoDiscountAmount = validatePromoAndPointsResponse.payload?.promoDiscount!!
        // Copied into the payload so the posted order carries the discount.
        checkoutPayload.codesAndPoints?.promoDiscountAmount = promoDiscountAmount
        if (validatePromoAndPointsResponse.payload.redeemedPercentage != null) {
            redeemPointsPercentage = validatePromoAndPointsResponse.payload.redeemedPercentage
        }
        // Totals are recomputed over all payload cart items, using the promo amount and redeem
        // percentage just stored.
        calculateCartTotal(checkoutPayload.cartItems!!)
        expansionHeader5.setToggleOnClick(true)
        expansionLayout5.expand(true)
    }

    /**
     * Runs after either checkout post succeeds. It resets the cart badge, posts an empty
     * LoginResponse so listeners refresh login state, clears the guest flag, logs the purchase,
     * then opens online payment or order details and finishes this screen.
     */
    private fun onPostCheckoutReceived(postCheckoutResponse: PostCheckoutResponse) {
        preferenceProvider.putInt("user_cart_quantity", 0)
        EventBus.getDefault()
            .post(LoginStatusChangedHelper(LoginResponse()))
        EventBus.getDefault().post(CartQuantityHelper())
        preferenceProvider.putBoolean("guest_login_success", false)
        if (postCheckoutResponse.payload != null) {
            // Firebase purchase event carries the server order id as transaction id.
            Firebase.analytics.logEvent(FirebaseAnalytics.Event.PURCHASE) {
                param(
                        FirebaseAnalytics.Param.TRANSACTION_ID,
                        postCheckoutResponse.payload?.orderId.toString()
                )
            }
            val bundle = Bundle()
            bundle.putString(
                "fb_order_id",
                postCheckoutResponse.payload?.orderId.toString()
            )
            val currCode = preferenceProvider.getString(
                "country_currency",
                getString(R.string.aed)
            )
            // The stored currency label is compared with two fixed strings that map to AED and
            // KWD; any other label, including the string default, is logged as ZAR.
            val currency = when {
                currCode.equals("درهم") -> "AED"
                currCode.equals("دينار كويتي") -> "KWD"
                else -> "ZAR"
            }
            AppEventsLogger.newLogger(this)
                .logPurchase(BigDecimal(cartTotal), Currency.getInstance(currency), bundle)
        }
        // Online payment continues in OnlinePaymentActivity only when the server returned a
        // redirect URL; the other payment types open order details for logged-in users, while
        // guests are simply returned.
        if (rbCredit.isChecked) {
            if (postCheckoutResponse.payload?.redirectUrl != null)
                OnlinePaymentActivity.start(
                    this@CheckoutActivity,
                    postCheckoutResponse.payload?.redirectUrl!!,
                    postCheckoutResponse.payload?.orderId!!
                )
        } else {
            if (isUserLoggedIn())
                OrderDetailsActivity.start(
                    this@CheckoutActivity,
                    "${postCheckoutResponse.payload?.id}",
                    true
                )
        }

        // The screen always closes after an order, whatever branch ran above.
        finish()
    }

    /**
     * Builds a fresh dialog opened on today's device date; setDatePickerMinimumAndMaximumSelection
     * calls this first so old minimum and maximum limits do not carry over.
     */
    private fun initDatePickerDialog() {
        val calendar = Calendar.getInstance()
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val month = calendar.get(Calendar.MONTH)
        val year = calendar.get(Calendar.YEAR)
        val datePickerDialog = DatePickerDialog.newInstance(this@CheckoutActivity, year, month, day)
        this.datePickerDialog = datePickerDialog
        this.datePickerDialog.setOkColor(
            ContextCompat.getColor(
                this,
                R.color.red_dark
            )
        );
    }

    /**
     * Used on the fast-delivery path when the chosen date is not today. The picked hour and minute
     * are joined with the date into selectedDeliveryDate, and the first slot of the tomorrow list
     * supplies the schedule id.
     */
    private fun initTimePickerDialog(year: Int, month: Int, day: Int) {
        val calendar = Calendar.getInstance()

        val timePickerDialog = TimePickerDialog(this, TimePickerDialog.OnTimeSetListener
        { view, hour, minute ->
            checkoutPayload.fastDeliveryDates?.selectedFastDeliveryId =
                checkoutPayload.fastDeliveryDates?.tomorrow?.get(0)?.scheduleId
            selectedDeliveryDate =
                DateFormatterUtil.getDateFromIntValues(day, month, year, hour, minute)
            checkoutPayload.fastDeliveryDates?.selectedFastDeliveryDate = selectedDeliveryDate
            // Calendar months are 0-based, hence month + 1; hour and minute are not zero-padded,
            // so 9:05 shows as 9:5.
            tvChooseDate.text = "${day}-${month + 1}-${year} ${hour}:${minute}"
            enableDateContinueButton()
        },
        // Initial value of the time picker takes current time

        calendar.get(Calendar.HOUR_OF_DAY),
        calendar.get(Calendar.MINUTE),
        true//Yes 24 hour time
        )

        timePickerDialog.show()
    }

    /**
     * Builds the order list for step five: all 1 shows all items, 2 only fast-delivery items.
     * Without a validation response the payload's items are used; with one, each validated item is
     * matched back to a payload item by meatItemId and its isFastDelivery flag copied over.
     * Example: validated ids 7 and 9 against payload ids 7 and 8 list only item 7.
     */
    private fun setOrderItemData(all: Int) {
        var checkoutItems: ArrayList<CartItem> = arrayListOf()
        var addItems: ArrayList<CartItem> = arrayListOf()
        if (validationResponse == null) {
            if (all == 1) {
                // This is the payload's own list, not a copy.
                checkoutItems = checkoutPayload.cartItems as ArrayList<CartItem>
            } else if (all == 2) {
                val fastItems =
                    checkoutPayload.cartItems!!.filter { it.isFastDelivery == true }
                checkoutItems.addAll(fastItems)
            }
        } else {
            if (all == 1) {
                addItems = validationResponse?.payload?.getMeatItems as ArrayList<CartItem>
            } else if (all == 2) {
                val fastItems =
                    validationResponse?.payload?.getMeatItems!!.filter { it.isFastDelivery == true }
                addItems.addAll(fastItems)
            }

        }
        // Payload items are listed, not the validated ones, so the item objects the order is
        // posted with are the ones shown and totalled.
        if (addItems.size > 0) {
            addItems.forEach { list1 ->
                val found =
                    checkoutPayload.cartItems?.filter { it.meatItemId == list1.meatItemId } as ArrayList<CartItem>

                if (found.size > 0) {
                    found[0].isFastDelivery = list1.isFastDelivery
                    checkoutItems.add(found[0])
                }
            }
        }
        // An empty result leaves the previous list, header and totals on screen.
        if (checkoutItems.isNotEmpty()) {
            val cartSize = checkoutItems.size
            // Guests have no promo step, so their confirm header uses the step four text; both
            // show the item count.
            if (isUserLoggedIn()) {
                tvStepFiveHeader.text =
                    String.format(getString(R.string.step_five_confirm_order), "$cartSize")
            } else {
                tvStepFiveHeader.text =
                    String.format(getString(R.string.step_four_confirm_order), "$cartSize")
            }
            showCartItems(checkoutItems)
            calculateCartTotal(checkoutItems)
        }
    }

    /**
     * Stores a new checkout and sets the screen up for its type: 3 or 4 normal delivery and
     * pickup, 1 charity, 2 Eid sacrifice; any other type leaves the delivery panels as the layout
     * has them. The points step is built afterwards for every type.
     */
    private fun onCheckoutReceived(payload: CheckoutPayload) {
        checkoutPayload = payload
        // A new payload invalidates the old vendor-city result so the order list comes from the
        // fresh cart.
        validationResponse = null
        setOrderItemData(1)
        isEidSacrificeItemSelected = false
        if (payload.checkOutType == 3 || payload.checkOutType == 4) {
            if (payload.deliveryType?.individualNormalPickupLocationsList.isNullOrEmpty()) {
                rbNormalPickup.visibility = View.GONE
            } else {
                setPickupAddresses(payload.deliveryType?.individualNormalPickupLocationsList)
            }
            // Payment methods are filtered by server flags only for types 3 and 4; types 1 and 2
            // always get online-only payment.
            applyPaymentValidations(payload.checkoutSystemProperties)
        } else if (payload.checkOutType == 1) {
            setCharityAddresses(payload.deliveryType?.charityList)
            setDatePickerMinimumAndMaximumSelection()
            setDonationAndEidSacrificePaymentTypes()
        } else if (payload.checkOutType == 2) {
            handleEidDeliveryTypes(payload)
            setEidSacrificeDeliveryDates(payload.deliveryDate?.eidSacrificeDatesList)
            setDonationAndEidSacrificePaymentTypes()
        }

        val availablePoints = checkoutPayload.codesAndPoints?.availablePoints
        if (availablePoints != null) {
            // Fewer than 50 available points hides the spinner and shows a message with the
            // balance instead.
            if (availablePoints < 50) {
                spnRedeemPoints.visibility = View.GONE
                tvRedeemPointsHeader.visibility = View.GONE
                tvPointsNum.text = String.format(
                    getString(R.string.no_points_to_redeem),
                    checkoutPayload.codesAndPoints?.availablePoints.toString()
                )
            } else {
                val pointsList = checkoutPayload.codesAndPoints?.redeemPointsList?.toMutableList()
                // A zero entry is inserted at position 0, so the spinner's default selection
                // redeems no points. It is added to a copy of the payload's list.
                val item = PointsListItem()
                item.rPointsVal = 0
                item.rPointsAmt = getString(R.string.zero)
                pointsList?.add(0, item)
                val spinnerArray = pointsList?.map { it.rPointsAmt }
                spnRedeemPoints.adapter =
                    spinnerArray?.let { ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, it) }
                spnRedeemPoints.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        // Position maps one-to-one to pointsList because the spinner labels were
                        // built from that same list after the zero entry was added.
                        redeemPointsAmount = pointsList?.get(position)?.rPointsVal!!
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {

                    }
                }
                tvPointsNum.text = String.format(
                    getString(R.string.points_to_redeem),
                    checkoutPayload.codesAndPoints?.availablePoints.toString()
                )
            }
        }
    }

    /**
     * Reads only the first entry of eidConfig. Both delivery and pickup active: normal view, with
     * Eid locations loaded into the pickup spinner. Delivery only: home delivery with pickup
     * hidden. Pickup only: the separate Eid view. Neither, or a null config: nothing changes.
     */
    private fun handleEidDeliveryTypes(payload: CheckoutPayload) {
        val eidConfig = payload.eidConfig
        if (eidConfig != null) {
            eidConfig[0].isDeliveryActive?.let { isDeliveryActive = it }
            eidConfig[0].isPickupActive?.let { isPickupActive = it }
            if (isDeliveryActive && isPickupActive) {
                llNormalCheckoutView.visibility = View.VISIBLE
                llEidSacrificeView.visibility = View.GONE
                setEidSacrificeAddressesForNormalPickup(payload.deliveryType?.eidAlAdhadDeliveryLocList)
            } else if (isDeliveryActive) {
                llNormalCheckoutView.visibility = View.VISIBLE
                llEidSacrificeView.visibility = View.GONE
                rbHomeDelivery.visibility = View.VISIBLE
                rlDeliveryAddress.visibility = View.VISIBLE
                tvAddAddress.visibility = View.VISIBLE
                rbNormalPickup.visibility = View.GONE
                spnPickupAddresses.visibility = View.GONE
            } else if (isPickupActive) {
                setEidSacrificeAddresses(payload.deliveryType?.eidAlAdhadDeliveryLocList)
            }
        }

    }

    /**
     * Shows or hides each payment radio button from server flags, reading a different key set per
     * country code (3, 1, or any other). Keys not present leave the button as it was; a null
     * paymentProperty or isEnabled on a matching key throws. Afterwards one visible button is
     * checked in the order online, payment link, cash.
     */
    private fun applyPaymentValidations(checkoutSystemProperties: List<CheckoutSystemProperties>) {
        if (preferenceProvider.getCountryCode() == 3) {
            for (properties in checkoutSystemProperties) {
                val paymentProperty = properties.paymentProperty!!
                val isEnabled = properties.isEnabled
                if (paymentProperty == "Enable_Cash_Payment") {
                    if (!isEnabled!!) {
                        rbCacheOnDelivery.visibility = View.GONE
                    } else {
                        rbCacheOnDelivery.visibility = View.VISIBLE
                    }
                }
                if (paymentProperty == "Enable_Payment_Link") {
                    if (!isEnabled!!) {
                        rbPaymentLink.visibility = View.GONE
                    } else {
                        rbPaymentLink.visibility = View.VISIBLE
                    }
                }
                if (paymentProperty == "Enable_Online_Payment") {
                    if (!isEnabled!!) {
                        rbCredit.visibility = View.GONE
                    } else {
                        rbCredit.visibility = View.VISIBLE
                    }
                }
            }
        } else if (preferenceProvider.getCountryCode() == 1) {
            for (properties in checkoutSystemProperties) {
                val paymentProperty = properties.paymentProperty!!
                val isEnabled = properties.isEnabled
                if (paymentProperty == "Enable_UAE_Cash") {
                    if (!isEnabled!!) {
                        rbCacheOnDelivery.visibility = View.GONE
                    } else {
                        rbCacheOnDelivery.visibility = View.VISIBLE
                    }
                }

                if (paymentProperty == "Enable_UAE_Online_Payment") {
                    if (!isEnabled!!) {
                        rbCredit.visibility = View.GONE
                    } else {
                        rbCredit.visibility = View.VISIBLE
                    }
                }
                if (paymentProperty == "Enable_Payment_Link") {
                    if (!isEnabled!!) {
                        rbPaymentLink.visibility = View.GONE
                    } else {
                        rbPaymentLink.visibility = View.VISIBLE
                    }
                }
            }
        } else {
            for (properties in checkoutSystemProperties) {
                val paymentProperty = properties.paymentProperty!!
                val isEnabled = properties.isEnabled
                if (paymentProperty == "Enable_Alkuwait_Cash") {
                    if (!isEnabled!!) {
                        rbCacheOnDelivery.visibility = View.GONE
                    } else {
                        rbCacheOnDelivery.visibility = View.VISIBLE
                    }
                }

                if (paymentProperty == "Enable_Alkuwait_Online_Payment") {
                    if (!isEnabled!!) {
                        rbCredit.visibility = View.GONE
                    } else {
                        rbCredit.visibility = View.VISIBLE
                    }
                }
                if (paymentProperty == "Enable_Payment_Link") {
                    if (!isEnabled!!) {
                        rbPaymentLink.visibility = View.GONE
                    } else {
                        rbPaymentLink.visibility = View.VISIBLE
                    }
                }
            }
        }

        // Cash is checked as the fallback even if its own flag hid it.
        if (rbCredit.visibility == View.VISIBLE) {
            rbCredit.isChecked = true
        } else if (rbPaymentLink.visibility == View.VISIBLE) {
            rbPaymentLink.isChecked = true
        } else {
            rbCacheOnDelivery.isChecked = true
        }

    }

    /**
     * Charity and Eid checkouts allow online payment only, so cash is hidden and a note shown.
     */
    private fun setDonationAndEidSacrificePaymentTypes() {
        rbCacheOnDelivery.visibility = View.GONE
        tvOnlinePaymentOnly.visibility = View.VISIBLE
    }


    /**
     * Rebuilds the price summary. Example for country_id 1: subtotal 100, redeem percentage 0.1
     * gives points discount 10 and 90; promo 5 gives 85; delivery 10 plus package 2 gives 97; VAT
     * 5 percent is 4.85, so cartTotal is 101.85.
     */
    private fun calculateCartTotal(checkoutItems: List<CartItem>) {
        var vatValue = 0.0
        var sum = cartProvider.getCartTotalAmount(checkoutItems as MutableList<CartItem>)
        val subTotal = NumbersUtil.getRoundedDecimalDouble(
            preferenceProvider.getCountryCode(),
            sum
        )
        tvSubtotal.text = subTotal
        tvDiscountPromo.text =
            "-" + NumbersUtil.getRoundedDecimalDouble(
                preferenceProvider.getCountryCode(),
                promoDiscountAmount
            )
        // Points reduce the total only for country_id 1 and 3; for any other id redeemDiscountVal
        // is left untouched and not subtracted.
        if (preferenceProvider.getInt("country_id", 1) == 1
            || preferenceProvider.getInt("country_id", 1) == 3
        ) {
            if (redeemPointsPercentage == 0.0) {
                tvReedemAmount.text = "-" + NumbersUtil.getRoundedDecimalDouble(
                    preferenceProvider.getCountryCode(),
                    0.0
                )
            } else {
                // The percentage applies to the raw subtotal before the promo amount is taken off.
                redeemDiscountVal = redeemPointsPercentage * sum
                sum -= redeemDiscountVal
                tvReedemAmount.text = "-" + NumbersUtil.getRoundedDecimalDouble(
                    preferenceProvider.getCountryCode(),
                    redeemDiscountVal
                )
            }
        }
        val vat: Double
        // Despite its name this holds the discounted amount before fees; VAT is computed later on
        // the total including fees.
        vat = (sum - promoDiscountAmount)
        // Must run before finalTotal because it refreshes deliveryFee and packageFee from the
        // payload and the current delivery choice.
        setDeliveryFee()
        val finalTotal = (vat + (deliveryFee + packageFee))


        // VAT is 5 percent for country_id 1 and 15 percent for 3; other ids hide the VAT row and
        // add nothing.
        if (preferenceProvider.getInt("country_id", 1) == 1) {
            vatLabel.text = getString(R.string.vat)
            vatValue = (finalTotal * 5) / 100
            tvVat.text =
                NumbersUtil.getRoundedDecimalDouble(preferenceProvider.getCountryCode(), vatValue)
        } else if (preferenceProvider.getInt("country_id", 1) == 3) {
            vatLabel.text = getString(R.string.vat_1)
            vatValue = (finalTotal * 15) / 100
            tvVat.text =
                NumbersUtil.getRoundedDecimalDouble(preferenceProvider.getCountryCode(), vatValue)
        } else {
            vatLabel.text = getString(R.string.vat)
            ll_vat_view.visibility = View.GONE
        }


        tvDeliveryCharges.text =
            NumbersUtil.getRoundedDecimalDouble(preferenceProvider.getCountryCode(), deliveryFee)
        tvPackageCharges.text =
            NumbersUtil.getRoundedDecimalDouble(preferenceProvider.getCountryCode(), packageFee)

        // The currency label comes from country_id, while the rounding above uses
        // getCountryCode().
        val totalCurrency = ValidationUtils.getCurrencyCode(this, preferenceProvider.getInt("country_id", 1))
        cartTotal = finalTotal + vatValue
        tvTotalPrice.text = "$totalCurrency ${NumbersUtil.getRoundedDecimalDouble(preferenceProvider.getCountryCode(), cartTotal)}"
    }

    /**
     * Refreshes package and delivery fees from the payload's general settings for its checkout
     * type. A null setting leaves the previous fee in place, and before the payload arrives both
     * stay at their last values.
     */
    private fun setDeliveryFee() {
        if (::checkoutPayload.isInitialized) {
            if (checkoutPayload.checkoutGeneralSettings?.packageFees != null)
                packageFee = checkoutPayload.checkoutGeneralSettings?.packageFees!!
            if (checkoutPayload.checkOutType == 3 || checkoutPayload.checkOutType == 4) {
                if (!isHomeDeliverySelected) {
                    if (checkoutPayload.checkoutGeneralSettings?.normalPickupFees != null)
                        deliveryFee = checkoutPayload.checkoutGeneralSettings?.normalPickupFees!!
                } else {
                    if (checkoutPayload.checkoutGeneralSettings?.homeDeliveryFees != null)
                        deliveryFee = checkoutPayload.checkoutGeneralSettings?.homeDeliveryFees!!
                }
            } else if (checkoutPayload.checkOutType == 1) {
                if (checkoutPayload.checkoutGeneralSettings?.charityDeliveryFees != null)
                    deliveryFee = checkoutPayload.checkoutGeneralSettings?.charityDeliveryFees!!
            } else if (checkoutPayload.checkOutType == 2) {
                if (checkoutPayload.checkoutGeneralSettings?.eidPickupFees != null)
                    deliveryFee = checkoutPayload.checkoutGeneralSettings?.eidPickupFees!!
            }
        }
    }

    /**
     * A new adapter is built on every call, replacing the list rather than updating it.
     */
    private fun showCartItems(checkoutItems: List<CartItem>) {
        val groupAdapter = GroupAdapter<GroupieViewHolder>().apply {
            addAll(toRecyclerCartList(checkoutItems))
        }
        rvOrderItems.apply {
            layoutManager = LinearLayoutManager(this@CheckoutActivity)
            adapter = groupAdapter
        }
    }

    private fun toRecyclerCartList(checkoutItems: List<CartItem>): List<CheckoutRecyclerItems> {
        return checkoutItems.map {
            CheckoutRecyclerItems(it, preferenceProvider)
        }
    }

    /**
     * Rebuilds the date picker and applies limits. For option 1 the window is the server's current
     * day through the next day; otherwise only a minimum is set, today plus the home delivery or
     * pickup day offset from the delivery dates response.
     */
    private fun setDatePickerMinimumAndMaximumSelection() {
        initDatePickerDialog()
        val calendar = Calendar.getInstance()
        if (options == 1) {
            if (::checkoutPayload.isInitialized) {

                // Only the day comes from the server date; month and year stay those of the device
                // clock.
                calendar[Calendar.DAY_OF_MONTH] = getCurrentDay()
                datePickerDialog.minDate = calendar
                calendar[Calendar.DAY_OF_MONTH] = getCurrentDay() + 1
                datePickerDialog.maxDate = calendar

            }

        } else {
            if (isHomeDeliverySelected) {
                if (::checkoutPayload.isInitialized) {
                    val totalDaysFromStoreSetup =
                        checkoutPayload.deliveryDate?.deliveryDateNumberOfNextDays
                    // Calendar is lenient by default, so a day past the month's end rolls into the
                    // next month: day 29 plus 3 in a 30-day month gives the 2nd of the following
                    // month.
                    calendar[Calendar.DAY_OF_MONTH] = getCurrentDay() + totalDaysFromStoreSetup!!
                    datePickerDialog.minDate = calendar
                }
            } else {
                if (::checkoutPayload.isInitialized) {
                    val totalDaysFromStoreSetup =
                        checkoutPayload.deliveryDate?.normalPickupNumberOfNextDays
                    calendar[Calendar.DAY_OF_MONTH] = getCurrentDay() + totalDaysFromStoreSetup!!
                    datePickerDialog.minDate = calendar
                }
            }
        }

    }

    /**
     * Returns the day of month of the payload's systemDate, parsed as dd/MM/yyyy HH:mm:ss; a null
     * or unparsable value falls back to the device's current day, as the exception is swallowed.
     */
    private fun getCurrentDay(): Int {
        val calendar = Calendar.getInstance()
        val sdf = SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH)
        try {
            val currentDateTime = checkoutPayload.systemDate
            if (currentDateTime != null) {
                val date: Date = sdf.parse(currentDateTime)
                calendar.time = date
            }
        } catch (e: Exception) {
        }
        return calendar[Calendar.DAY_OF_MONTH]
    }

    /**
     * Replaces the date text with a spinner of server-provided Eid dates, labelled in English when
     * device_language equals EN ignoring case and in Arabic otherwise. A null list throws.
     */
    private fun setEidSacrificeDeliveryDates(eidSacrificeDatesList: List<EidSacrificeDateItem>?) {
        tvChooseDate.visibility = View.GONE
        rlEidSacrificaDates.visibility = View.VISIBLE
        this.eidSacrificeDatesList = eidSacrificeDatesList!!
        val lang = preferenceProvider.getString("device_language", "en")
        val spinnerArray =
            eidSacrificeDatesList.map { if (lang.equals("EN", true)) it.englishName else it.arabicName }
        spnEidDate.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, spinnerArray)

        spnEidDate.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Selecting a date marks the Eid path so a later delivery dates response keeps
                // this choice.
                isEidSacrificeItemSelected = true
                selectedDeliveryDate = eidSacrificeDatesList[position].eidDate
                checkoutPayload.deliveryDate?.eidSacrificeDatesId =
                    eidSacrificeDatesList[position].id
                enableDateContinueButton()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
    }

    /**
     * Shows the separate Eid view with pickup locations; a null list leaves the spinner empty. A
     * selection records the location id and marks the order as an Eid pickup.
     */
    private fun setEidSacrificeAddresses(eidAlAdhadDeliveryLocList: List<EidSacrificeLocItem>?) {
        llNormalCheckoutView.visibility = View.GONE
        llEidSacrificeView.visibility = View.VISIBLE
        eidAlAdhadDeliveryLocList?.let {
            this.eidAlAdhadDeliveryLocList = eidAlAdhadDeliveryLocList
            val spinnerArray = eidAlAdhadDeliveryLocList.map { it.locationName }
            spnEidAddresses.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, spinnerArray)
            spnEidAddresses.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    enableAddressContinueButton()
                    checkoutPayload?.deliveryType?.eidAlAdhaDeliveryLocId =
                        eidAlAdhadDeliveryLocList[position].id
                    checkoutPayload?.deliveryType?.isEidPickup = true
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {

                }
            }
        }
    }

    /**
     * Same selection handling as setEidSacrificeAddresses but fills the normal pickup spinner, for
     * the case where both Eid delivery and pickup are active. Unlike normal pickup, no new
     * delivery dates are requested on selection.
     */
    private fun setEidSacrificeAddressesForNormalPickup(eidAlAdhadDeliveryLocList: List<EidSacrificeLocItem>?) {
        eidAlAdhadDeliveryLocList?.let {
            this.eidAlAdhadDeliveryLocList = eidAlAdhadDeliveryLocList
            val spinnerArray = eidAlAdhadDeliveryLocList.map { it.locationName }
            spnPickupAddresses.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, spinnerArray)
            spnPickupAddresses.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    enableAddressContinueButton()
                    checkoutPayload?.deliveryType?.eidAlAdhaDeliveryLocId =
                        eidAlAdhadDeliveryLocList[position].id
                    checkoutPayload?.deliveryType?.isEidPickup = true
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {

                }
            }
        }
    }

    /**
     * Charity checkouts choose an organisation; each selection records its id and asks for
     * delivery dates for that charity. A null list throws.
     */
    private fun setCharityAddresses(charityList: List<CharityItem>?) {
        llNormalCheckoutView.visibility = View.GONE
        llCharityView.visibility = View.VISIBLE
        this.charityList = charityList!!
        val spinnerArray = charityList.map { it.locationName }
        spnCharityAddresses.adapter =
            ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, spinnerArray)
        spnCharityAddresses.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                enableAddressContinueButton()
                checkoutPayload?.deliveryType?.charityOrgId = charityList[position].id
                onSetupNewDates(charityList[position].id!!)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
    }

    /**
     * Fills the pickup spinner; each selection marks the order as normal pickup, records the
     * location id and fetches delivery dates for it. A null list throws.
     */
    private fun setPickupAddresses(individualNormalPickupLocationsList: List<IndividualNormalPickupLocationsListItem>?) {
        pickupLocationsList = individualNormalPickupLocationsList!!
        val spinnerArray = pickupLocationsList.map { it.addressName }
        spnPickupAddresses.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, spinnerArray)
        spnPickupAddresses.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                if (pickupLocationsList.isNotEmpty()) {
                    enableAddressContinueButton()
                    checkoutPayload?.deliveryType?.isNormalPickup = true
                    checkoutPayload?.deliveryType?.normalPickupLocId = pickupLocationsList[position].id
                    onSetupNewDates(pickupLocationsList[position].id!!)
                }
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }
        }

    }

    /**
     * Fills the delivery address spinner with one joined label per address, so a null part prints
     * as null. A selection records the address, stores its city and coordinates in preferences
     * and, once the payload exists, requests delivery dates for it.
     */
    private fun onUserAddressBookReceived(addressBookList: List<AddressBookItem>) {
        this.addressBookList = addressBookList
        val spinnerArray = addressBookList.map { "${it.address}, ${it.street}, ${it.block}, ${it.area}, ${it.city}" }
        spnDeliveryAddresses.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, spinnerArray)

        spnDeliveryAddresses.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                enableAddressContinueButton()
                if (::checkoutPayload.isInitialized) {
                    // Choosing an address switches the payload away from normal pickup.
                    checkoutPayload.deliveryType?.isNormalPickup = false
                    checkoutPayload.deliveryType?.individualAddressId = addressBookList[position].id
                }
                val city = addressBookList[position].cityId
                city?.let { preferenceProvider.putInt("city_id", it) }
                val latitude = addressBookList[position].latitude
                if (latitude != null) {
                    preferenceProvider.putString("Latitude", latitude)
                }
                val longitude = addressBookList[position].longitude
                if (longitude != null) {
                    preferenceProvider.putString("Longitude", longitude)
                }
                if (::checkoutPayload.isInitialized) {
                    // With Eid delivery active, choosing a home address clears any earlier Eid
                    // pickup choice.
                    if (isDeliveryActive) {
                        checkoutPayload.deliveryType?.isEidPickup = false
                    }
                    onSetupNewDates(addressBookList[position].id!!)
                }
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }

        }


    }

    /**
     * The id may be an address, pickup location or charity, sent with the checkout type and the
     * logged-in or guest user id.
     */
    private fun onSetupNewDates(addressId: Int) {
        val logedInFlow = preferenceProvider.getBooleanDefaultFalse("login_success")
        if (logedInFlow) {
            viewModel.getDelivertDate(
                addressId,
                checkoutPayload.checkOutType!!,
                preferenceProvider.getInt("user_id", 0)
            )
        } else {
            viewModel.getDelivertDate(addressId, checkoutPayload.checkOutType!!, getGuestUserId())
        }
    }

    private fun enableAddressContinueButton() {
        btnContinue1.isEnabled = true
        btnContinue1.background = ContextCompat.getDrawable(this, R.drawable.rounded_corner_red)
    }

    fun enableDateContinueButton() {
        btnContinue2.isEnabled = true
        btnContinue2.background = ContextCompat.getDrawable(this, R.drawable.rounded_corner_red)
    }

    private fun disableDateContinueButton() {
        btnContinue2.background = ContextCompat.getDrawable(this, R.drawable.rounded_corner_grey)
        btnContinue2.isEnabled = false
    }

    /**
     * Wires every click and panel listener; panels after the first open only through the continue
     * buttons, which call setToggleOnClick(true) just before expanding.
     */
    private fun handleEvents() {
        img_close.setOnClickListener {
            preferenceProvider.putBoolean("guest_login_success", false)
            finish()
        }
        // Guests add an address with request code 1500, handled in onActivityResult; logged-in
        // users are refreshed by onResume instead.
        tvAddAddress.setOnClickListener {
            if (isUserLoggedIn())
                AddAddressBookActivity.start(this@CheckoutActivity)
            else
                startActivityForResult(
                    Intent(this@CheckoutActivity, AddAddressBookActivity::class.java),
                    1500
                )
        }

        // Each panel header turns white while open and light grey while closed.
        expansionLayout1.addListener { expansionLayout, expanded ->
            onExpansionChanged(
                expanded,
                expansionHeader1
            )
        }
        expansionLayout2.addListener { expansionLayout, expanded ->
            onExpansionChanged(
                expanded,
                expansionHeader2
            )
        }
        expansionLayout3.addListener { expansionLayout, expanded ->
            onExpansionChanged(
                expanded,
                expansionHeader3
            )
        }
        expansionLayout4.addListener { expansionLayout, expanded ->
            onExpansionChanged(
                expanded,
                expansionHeader4
            )
        }
        expansionLayout5.addListener { expansionLayout, expanded ->
            onExpansionChanged(
                expanded,
                expansionHeader5
            )
        }

        // Step one continues only through the server vendor-city check; its answer arrives in
        // onValidateVendorCityReceived. Missing ids default to -1 here.
        btnContinue1.setOnClickListener {
            val logedInFlow = preferenceProvider.getBooleanDefaultFalse("login_success")
            if (logedInFlow) {
                viewModel.validateVendorCityAsync(preferenceProvider.getInt("user_id", -1))
            } else viewModel.validateVendorCityAsync(preferenceProvider.getInt("guest_user_id", -1))
        }

        btnContinue2.setOnClickListener {
            if (stepOneIsValid() && stepTwoIsValid()) {
                expansionHeader3.setToggleOnClick(true)
                expansionLayout3.expand(true)
            } else {
                Log.d("continuebtn2", "not valid")
            }
        }

        // Logged-in users go on to the promo step while guests skip to confirmation; the chosen
        // payment type is written and the confirm button enabled in both cases.
        btnContinue3.setOnClickListener {
            if (stepOneIsValid() && stepTwoIsValid() && stepThreeIsValid()) {
                if (isUserLoggedIn()) {
                    expansionHeader4.setToggleOnClick(true)
                    expansionLayout4.expand(true)
                } else {
                    expansionHeader5.setToggleOnClick(true)
                    expansionLayout5.expand(true)
                }
                updatePaymentType()
                enableConfirmOrder()
            }
        }

        // Skipping the promo step leaves promo code and points out of the payload and clears any
        // error on the promo field.
        btnSkip.setOnClickListener {
            if (stepOneIsValid() && stepTwoIsValid() && stepThreeIsValid()) {
                expansionHeader5.setToggleOnClick(true)
                expansionLayout5.expand(true)
                etPromoCode.error = null
                etPromoCode.clearFocus()
            }
        }
        // Needs a promo code or a nonzero points choice; the full cart subtotal is sent with them
        // for server validation, and the answer arrives in onDiscountValidationResultReceived.
        btnApplyContinue.setOnClickListener {
            if (stepOneIsValid() && stepTwoIsValid() && stepThreeIsValid() && stepFourIsValid()) {
                checkoutPayload.codesAndPoints?.promoCode = etPromoCode.text.toString()
                checkoutPayload.codesAndPoints?.redeemPointsAmount = redeemPointsAmount
                checkoutPayload.codesAndPoints?.orderSubtotalAmt =
                    cartProvider.getCartTotalAmount(checkoutPayload.cartItems as MutableList<CartItem>)
                viewModel.validatePromoAndPoints(checkoutPayload)
            } else {
                when {
                    // Messages are chosen by points balance first (below 50), then country_id 2,
                    // then the general message.
                    checkoutPayload.codesAndPoints?.availablePoints!! < 50 -> Snackbar.make(
                        scrollView,
                        getString(R.string.error_promo),
                        Snackbar.LENGTH_LONG
                    ).show()
                    preferenceProvider.getInt("country_id", 1) == 2 -> Snackbar.make(
                        scrollView,
                        getString(R.string.error_promo_points1),
                        Snackbar.LENGTH_LONG
                    ).show()
                    else -> Snackbar.make(
                        scrollView,
                        getString(R.string.error_promo_points),
                        Snackbar.LENGTH_LONG
                    ).show()

                }
            }
        }

        rbHomeDelivery.setOnCheckedChangeListener { button, checked ->
            if (checked) {
                enableAddressContinueButton()
                onHomeDeliveryChecked()
                // The flag is set before the date limits and total are recomputed, since both read
                // it.
                isHomeDeliverySelected = true
                setDatePickerMinimumAndMaximumSelection()
                if (::checkoutPayload.isInitialized) {
                    calculateCartTotal(checkoutPayload.cartItems!!)
                }
            }
        }

        // Mirror of the home delivery listener: the pickup fee and pickup day offset apply from
        // here on.
        rbNormalPickup.setOnCheckedChangeListener { button, checked ->
            if (checked) {
                enableAddressContinueButton()
                onNormalPickupChecked()
                isHomeDeliverySelected = false
                setDatePickerMinimumAndMaximumSelection()
                if (::checkoutPayload.isInitialized) {
                    calculateCartTotal(checkoutPayload.cartItems!!)
                }
            }
        }

        tvTerms.setOnClickListener {
            // Flagged so the onResume that follows the browser does not reload the address book.
            isTermsConditionLinkOpened = true
            showTermsAndConditionsDialog()
        }

        tvConfirmOrder.setOnClickListener {
            // Checks run in order: terms accepted, a date not cleared to the empty string, then
            // the step validators.
            if (!cbTerms.isChecked) {
                ValidationUtils.showToast(
                    this,
                    getString(R.string.fail),
                    getString(R.string.accept_terms_conditions_first)
                )
                return@setOnClickListener
            }
            if (selectedDeliveryDate.equals("")) {
                ValidationUtils.showToast(
                    this,
                    getString(R.string.fail),
                    getString(R.string.select_delivery_date)
                )
                return@setOnClickListener
            }
            if (stepOneIsValid() && stepTwoIsValid() && stepThreeIsValid() && stepFiveIsValid()) {
                onConfirmOrder()
            }
        }
    }


    /**
     * Opens the terms page in an external viewer; country_id 2 and 3 add their id as a query
     * parameter, every other id uses the page without one.
     */
    private fun showTermsAndConditionsDialog() {
        val url = when {
            preferenceProvider.getInt("country_id", 1) == 2 -> {
                "https://www.shop.example/Account/IndividualTermsCondition?cId=2"
            }
            preferenceProvider.getInt("country_id", 1) == 3 -> {
                "https://www.shop.example/Account/IndividualTermsCondition?cId=3"
            }
            else -> {
                "https://www.shop.example/Account/IndividualTermsCondition"
            }
        }
        val intent = Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(url) }
        startActivity(intent)
    }

    private fun enableConfirmOrder() {
        tvConfirmOrder.isEnabled = true;
        tvConfirmOrder.background =
            ContextCompat.getDrawable(this, R.drawable.bg_button_red)
    }

    // Payment types: 1 cash on delivery, 2 online payment, 4 payment link
    private fun updatePaymentType() {
        // Logged-in users pay by whichever button is checked; guests in country code 3 may choose
        // too, while all other guests are forced to online payment.
        if (isUserLoggedIn()) {
            when {
                rbCredit.isChecked -> {
                    checkoutPayload?.paymentType = 2
                }
                rbCacheOnDelivery.isChecked -> {
                    checkoutPayload?.paymentType = 1
                }
                else -> {
                    checkoutPayload?.paymentType = 4
                }
            }
        } else {
            if (preferenceProvider.getCountryCode() == 3) {
                when {
                    rbPaymentLink.isChecked -> {
                        checkoutPayload?.paymentType = 4
                    }
                    rbCacheOnDelivery.isChecked -> {
                        checkoutPayload?.paymentType = 1
                    }
                    else -> {
                        checkoutPayload?.paymentType = 2
                    }
                }
            } else {
                rbCredit.isChecked = true
                checkoutPayload?.paymentType = 2
            }
        }
    }

    /**
     * Never blocks the order; it only copies non-empty comments into the payload.
     */
    private fun stepFiveIsValid(): Boolean {
        val orderComments = etOrderComments.text.toString()
        if (!TextUtils.isEmpty(orderComments)) checkoutPayload.orderComments = orderComments
        return true
    }

    private fun stepFourIsValid(): Boolean {
        return redeemPointsAmount != 0 || !TextUtils.isEmpty(etPromoCode.text)
    }

    private fun stepThreeIsValid(): Boolean {
        return (rbCredit.isChecked || rbCacheOnDelivery.isChecked || rbPaymentLink.isChecked)

    }

    /**
     * Fails only when the date is the empty string and no Eid date id is set; a null date, before
     * any pick, passes. On the Eid path the spinner's current position is re-read into the date
     * and id first.
     */
    private fun stepTwoIsValid(): Boolean {
        if (isEidSacrificeItemSelected) {
            val position = spnEidDate.selectedItemPosition
            selectedDeliveryDate = eidSacrificeDatesList[position].eidDate
            checkoutPayload.deliveryDate?.eidSacrificeDatesId =
                eidSacrificeDatesList[position].id
        }
        if (selectedDeliveryDate.isNullOrEmpty()) {
            Log.d("continuebtn2", "selected is $selectedDeliveryDate")
        }
        if (checkoutPayload.deliveryDate?.eidSacrificeDatesId == 0) {
            Log.d("continuebtn2", "id is ${checkoutPayload.deliveryDate?.eidSacrificeDatesId}")
        }
        if (selectedDeliveryDate == "" && checkoutPayload.deliveryDate?.eidSacrificeDatesId == 0)
            return false

        return true
    }

    /**
     * Fails only when all four location ids are 0; a null deliveryType makes each comparison
     * false, so it passes.
     */
    private fun stepOneIsValid(): Boolean {
        if (checkoutPayload.deliveryType?.eidAlAdhaDeliveryLocId == 0
            && checkoutPayload.deliveryType?.charityOrgId == 0
            && checkoutPayload.deliveryType?.normalPickupLocId == 0
            && checkoutPayload.deliveryType?.individualAddressId == 0
        ) {
            return false
        }
        return true
    }

    /**
     * Posts the whole payload with whatever choices the earlier steps wrote into it; the response
     * reaches onPostCheckoutReceived.
     */
    private fun onConfirmOrder() {
        val orderComments = etOrderComments.text.toString()
        if (!TextUtils.isEmpty(orderComments)) checkoutPayload.orderComments = orderComments
        if (isUserLoggedIn()) {
            viewModel.postUserCheckout(checkoutPayload)
        } else {
            viewModel.postGuestUserCheckoutAsync(checkoutPayload)
        }
    }

    /**
     * For fast delivery (option 1) a bottom sheet offers today or tomorrow; otherwise the date
     * picker opens with the limits set earlier.
     */
    fun onChooseDate(view: View) {
        tvChooseTime.text = ""
        when (options) {
            1 -> {
                // setValue: 2 when only today has slots, 3 when tomorrow has any (overriding 2), 1
                // when both do, 0 when neither; e.g. today 1 slot and tomorrow 0 gives 2.
                var setValue = if (checkoutPayload.fastDeliveryDates?.today?.size!! > 0) 2 else 0
                if (checkoutPayload.fastDeliveryDates?.tomorrow?.size!! > 0) {
                    setValue = 3
                }
                // Slots available both today and tomorrow
                if (checkoutPayload.fastDeliveryDates?.today?.size!! > 0
                    && checkoutPayload.fastDeliveryDates?.tomorrow?.size!! > 0
                ) {
                    setValue = 1
                }
                showBottomSheetDate(setValue,
                    {
                        // The callback passes 1 for today and 2 for tomorrow; other values keep
                        // the previous selectedDeliveryDate.
                        when (it) {
                            1 -> {
                                selectedDeliveryDate = DateFormatterUtil.getTodayDate()
                                tvChooseTime.visibility = View.INVISIBLE
                            }
                            2 -> {
                                selectedDeliveryDate = DateFormatterUtil.getTomorrowDate()
                            }
                        }
                        tvChooseDate.text = DateFormatterUtil.DisplayDate(selectedDeliveryDate!!)
                        checkoutPayload.deliveryDate?.selectedDeliveryDate = selectedDeliveryDate
                        val blockedDaysCondition =
                            blockedDays?.contains(
                                DateFormatterUtil.getDayIndexFromDate(
                                    selectedDeliveryDate!!
                                )
                            )
                        // Fast-delivery fields are reset before the blocked-day check, so a
                        // blocked date leaves no fast slot selected.
                        checkoutPayload.isFastDeliverySeparate = false
                        checkoutPayload.fastDeliveryDates?.selectedFastDeliveryId = null
                        if (blockedDaysCondition == true) {
                            disableDateContinueButton()
                            tvBlockDaysMessage.visibility = View.VISIBLE
                            return@showBottomSheetDate
                        }
                        checkoutPayload.isFastDeliverySeparate = true
                        checkoutPayload.fastDeliveryDates?.selectedFastDeliveryDate = selectedDeliveryDate
                        if (checkoutPayload.fastDeliveryDates?.today?.size!! > 0) {
                            checkoutPayload.fastDeliveryDates?.selectedFastDeliveryId =
                                checkoutPayload.fastDeliveryDates?.today?.get(0)?.scheduleId
                        }

                        tvBlockDaysMessage.visibility = View.GONE
                        // Tomorrow uses the first tomorrow slot and opens a time sheet showing its
                        // from-to range; today enables continue directly.
                        if (it == 2)
                        {
                            checkoutPayload.fastDeliveryDates?.selectedFastDeliveryId =
                                checkoutPayload.fastDeliveryDates?.tomorrow?.get(0)?.scheduleId
                            showBottomSheetTime("${checkoutPayload.fastDeliveryDates?.tomorrow!![ 0].deliveryTimeFrom}-${checkoutPayload.fastDeliveryDates?.tomorrow!![ 0].deliveryTimeTo}",
                                    ChooseTimeUpdater(this@CheckoutActivity),
                                    {})
                        } else enableDateContinueButton()
                    },
                    {}
                )
            }
            else ->    {
                tvChooseTime.visibility = View.INVISIBLE
                datePickerDialog.show(supportFragmentManager, "Date Picker")
            }
        }

    }

    /**
     * Receives the picked date, with a 0-based month. A blocked weekday disables continue and
     * shows a message; on the fast path a date other than today opens the time picker, otherwise
     * continue is enabled.
     */
    override fun onDateSet(
        view: DatePickerDialog?,
        year: Int,
        monthOfYear: Int,
        dayOfMonth: Int
    ) {
        selectedDeliveryDate =
            DateFormatterUtil.getDateFromIntValues(dayOfMonth, monthOfYear, year)
        tvChooseDate.text = "$dayOfMonth-${monthOfYear + 1}-$year"
        checkoutPayload.deliveryDate?.selectedDeliveryDate = selectedDeliveryDate
        val blockedDaysCondition =
            blockedDays?.contains(DateFormatterUtil.getDayIndexFromDate(selectedDeliveryDate!!))
        checkoutPayload.isFastDeliverySeparate = false
        checkoutPayload.fastDeliveryDates?.selectedFastDeliveryId = null
        if (blockedDaysCondition == true) {
            disableDateContinueButton()
            tvBlockDaysMessage.visibility = View.VISIBLE
            return
        }
        if (options == 1) {
            checkoutPayload.isFastDeliverySeparate = true
            checkoutPayload.fastDeliveryDates?.selectedFastDeliveryDate = selectedDeliveryDate
            // The first today slot is taken even when another date was picked;
            // initTimePickerDialog replaces it with the first tomorrow slot once a time is chosen.
            checkoutPayload.fastDeliveryDates?.selectedFastDeliveryId =
                checkoutPayload.fastDeliveryDates?.today?.get(0)?.scheduleId
            tvBlockDaysMessage.visibility = View.GONE
            if (!DateFormatterUtil.checkTodayDate(
                    dayOfMonth,
                    monthOfYear,
                    year
                )
            ) {
                initTimePickerDialog(year, monthOfYear, dayOfMonth)
            } else {
                enableDateContinueButton()
            }
        } else {
            enableDateContinueButton()
            tvBlockDaysMessage.visibility = View.GONE

        }
    }

    private fun onNormalPickupChecked() {
        // The two delivery radios are unchecked by hand, each handler clearing the other.
        rbHomeDelivery.isChecked = false
        rlPickupAddress.visibility = View.VISIBLE
        rlDeliveryAddress.visibility = View.GONE
        tvAddAddress.visibility = View.GONE
        if (::checkoutPayload.isInitialized) {
            // With Eid pickup active, the pickup spinner lists Eid locations instead of normal
            // pickup points.
            if (isPickupActive) {
                setEidSacrificeAddressesForNormalPickup(checkoutPayload.deliveryType?.eidAlAdhadDeliveryLocList)
            } else {
                setPickupAddresses(checkoutPayload.deliveryType?.individualNormalPickupLocationsList)
            }
        }

    }

    private fun onHomeDeliveryChecked() {
        rbNormalPickup.isChecked = false
        rlDeliveryAddress.visibility = View.VISIBLE
        tvAddAddress.visibility = View.VISIBLE
        rlPickupAddress.visibility = View.GONE
    }

    private fun onExpansionChanged(expanded: Boolean, expansionHeader: ExpansionHeader?) {
        if (expanded) {
            expansionHeader?.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        } else {
            expansionHeader?.setBackgroundColor(ContextCompat.getColor(this, R.color.light_grey))
        }
    }

    /**
     * Sets up the screen by login state: logged-in users get cash payment and the promo and points
     * step (points parts hidden for country_id 2); guests get online payment preselected and no
     * promo step.
     */
    private fun setupHeaderView() {
        if (isUserLoggedIn()) {
            rbCacheOnDelivery.visibility = View.VISIBLE
            rbCacheOnDelivery.isEnabled = true
            expansionHeader4.visibility = View.VISIBLE
            expansionLayout4.visibility = View.VISIBLE
            lin_discount_promo.visibility = View.VISIBLE
            lin_loyalty_redeemed.visibility = View.VISIBLE

            tv_title.text = getString(R.string.checkout)

            if (preferenceProvider.getInt("country_id", 1) == 2)  {
                lin_loyalty_redeemed.visibility = View.GONE
                tv_promo_code_view.text = getString(R.string.step_four_promo_points1)
                tvRedeemPointsHeader.visibility = View.GONE
                rel_loyalty.visibility = View.GONE
                tvPointsNum.visibility = View.GONE
            } else {
                lin_loyalty_redeemed.visibility = View.VISIBLE
                tv_promo_code_view.text = getString(R.string.step_four_promo_points)
                tvRedeemPointsHeader.visibility = View.VISIBLE
                rel_loyalty.visibility = View.VISIBLE
                tvPointsNum.visibility = View.VISIBLE
            }
        } else {
            rbCacheOnDelivery.visibility = View.GONE
            rbCredit.isChecked = true
            tv_title.text = getString(R.string.guest_checkout)
            expansionHeader4.visibility = View.GONE
            expansionLayout4.visibility = View.GONE
            lin_discount_promo.visibility = View.GONE
            lin_loyalty_redeemed.visibility = View.GONE
        }
    }


    private fun isUserLoggedIn(): Boolean {
        return preferenceProvider.getBooleanDefaultFalse("login_success")
    }

    /**
     * Clears the guest login flag so a later visit starts over.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        preferenceProvider.putBoolean("guest_login_success", false)
        finish()
    }

    fun onChooseTime(view: View) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful guest address add reloads the guest address book; the add link is
        // hidden afterwards.
        if (requestCode == 1500 && resultCode == Activity.RESULT_OK) {
            tvAddAddress.visibility = View.INVISIBLE
            viewModel.getGuestUserAddressBookAsync(getGuestUserId())
        }

    }

    private fun getGuestUserId(): Int {
        return preferenceProvider.getInt("guest_user_id", 0)
    }

    private fun getLoggedInUserId(): Int {
        return preferenceProvider.getInt("user_id", 0)
    }

    /**
     * Called from the conflict dialog; the server drops the conflicting items and the result comes
     * back to updateVendorCityItemsReceived.
     */
    override fun onDeleteClick() {
        if (preferenceProvider.getBooleanDefaultFalse("login_success")) {
            viewModel.updateVendorCityItemsAsync(getLoggedInUserId())
        } else {
            viewModel.updateVendorCityItemsAsync(getGuestUserId())
        }
    }

    /**
     * OK on the empty-cart popup clears the guest flag and returns to the dashboard.
     */
    override fun onOkClick() {

        if (preferenceProvider.getBooleanDefaultFalse("guest_login_success")) {
            preferenceProvider.putBoolean("guest_login_success", false)
        }
        DashboardActivity.start(this)
    }

    /**
     * Answer from the delivery type popup: 1 shows only fast-delivery items and the time row with
     * today-to-tomorrow date limits; 2 shows all items as normal delivery; 3 closes checkout.
     */
    override fun deliveryOptions(options: Int) {
        this.options = options
        when (options) {
            1 -> {
                if (stepOneIsValid()) {
                    setOrderItemData(2)
                    tvChooseTime.visibility = View.VISIBLE
                    tvChooseTime.text = ""
                    setDatePickerMinimumAndMaximumSelection()
                    expansionHeader2.setToggleOnClick(true)
                    expansionLayout2.expand(true)
                }

            }
            2 -> {
                if (stepOneIsValid()) {
                    setOrderItemData(1)
                    tvChooseTime.visibility = View.INVISIBLE
                    expansionHeader2.setToggleOnClick(true)
                    expansionLayout2.expand(true)
                }

            }

            3 -> {
                finish()
            }
        }

    }

    /**
     * Sets today or tomorrow as the date; the time row is enabled only for tomorrow.
     */
    override fun deliveryDateOptions(options: Int) {

        when (options) {
            1 -> {
                selectedDeliveryDate = DateFormatterUtil.getTodayDate()
                tvChooseTime.isEnabled = false
                tvChooseDate.setText(R.string.today)
            }
            2 -> {
                selectedDeliveryDate = DateFormatterUtil.getTomorrowDate()
                tvChooseTime.isEnabled = true
                tvChooseDate.setText(R.string.tomorrow)
            }
        }

    }

    companion object {
        /**
         * Plain launch with no extras; everything is loaded from preferences and the view model.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, CheckoutActivity::class.java))
        }
    }
}
