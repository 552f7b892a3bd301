/*
 * Shows one order's details and lets the user rate the order or pay again for an unpaid card
 * order. onCreate reads the order id from the extras that start() puts in, then asks the view
 * model for either the logged-in or the guest version of the order. Observers route each LiveData
 * answer to a render step or a follow-up step. onOrderDetailsReceived fills the header, address,
 * item list, money breakdown and payment section. The login flag in preferences is read again each
 * time and decides both which request is sent and which discount rows are visible.
 */
package com.app.almawashi.ui.individual.more.order.orderdetails

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.almawashi.R
import com.app.almawashi.data.model.cart.CartItem
import com.app.almawashi.data.network.request.individual.checkout.AddUserFeedbackRequest
import com.app.almawashi.data.network.response.individual.checkout.AddCustomerFeedbackResponse
import com.app.almawashi.data.network.response.individual.checkout.post.PostCheckoutResponse
import com.app.almawashi.data.network.response.individual.order.details.OrderDetailsResponse
import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.ui.base.BaseActivity
import com.app.almawashi.ui.individual.checkout.CheckoutRecyclerItems
import com.app.almawashi.ui.individual.checkout.payment.OnlinePaymentActivity
import com.app.almawashi.ui.views.CustomTextView
import com.app.almawashi.utils.DateFormatterUtil
import com.app.almawashi.utils.NumbersUtil
import com.app.almawashi.utils.OpenDashboardHelper
import com.app.almawashi.utils.dialogs.UserFeedbackDialog
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import kotlinx.android.synthetic.main.activity_order_details.*
import org.greenrobot.eventbus.EventBus
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

class OrderDetailsActivity : BaseActivity(), KodeinAware, UserFeedbackDialog.FeedBackCallBack {

    override val kodein by closestKodein()
    private val orderDetailsViewModelFactory: OrderDetailsViewModelFactory by instance()
    private lateinit var viewModel: OrderDetailsViewModel
    private val preferenceProvider: PreferenceProvider by instance()
    /**
     * Assigned only in checkFeedBackPopup when the show_feedback extra is true; onFeedbackAdded
     * dismisses it, so a feedback answer expects the dialog to have been created first.
     */
    private lateinit var userFeedbackDialog: UserFeedbackDialog
    /**
     * Set by getOrderDetails from the order_id extra; stays null when that extra is absent, and
     * then onSendFeedback and onPayNowClicked do nothing.
     */
    private var orderInfoId: String? = null

    companion object {
        /**
         * Both extras are read back by this activity: order_id in getOrderDetails, and
         * show_feedback in checkFeedBackPopup and onDoneClicked.
         */
        fun start(context: Context, orderInfoId: String, showFeedBackPopup: Boolean) {
            Intent(context, OrderDetailsActivity::class.java).also {
                it.putExtra("order_id", orderInfoId)
                it.putExtra("show_feedback", showFeedBackPopup)
                context.startActivity(it)
            }
        }
    }

    /**
     * setContentView must come first because the synthetic view properties look up views in this
     * layout; initViewModel must run before getOrderDetails so that the lateinit viewModel exists
     * and its observers are attached before any answer arrives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_details)
        setTitleHeaderNames()
        initViewModel()
        getOrderDetails()
        checkFeedBackPopup()
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, orderDetailsViewModelFactory)
            .get(OrderDetailsViewModel::class.java)
        viewModel.showLoading.observe(this, Observer {
            progressBar.visibility = if (it) View.VISIBLE else View.GONE
        })
        viewModel.showError.observe(this, Observer {
            Toast.makeText(this, it, Toast.LENGTH_LONG).show()
        })

        // Logged-in and guest requests publish to separate LiveData, but both feed the same
        // renderer; null values are ignored.
        viewModel.orderDetailsResponseLiveData.observe(this, Observer {
            if (it != null) {
                onOrderDetailsReceived(it)
            }
        })

        viewModel.guestOrderDetailsResponseLiveData.observe(this, Observer {
            if (it != null) {
                onOrderDetailsReceived(it)
            }
        })

        // As with the order details, user and guest feedback answers share one handler.
        viewModel.addUserFeedbackResponseLiveData.observe(this, Observer {
            if (it != null) {
                onFeedbackAdded(it)
            }
        })

        viewModel.addGuestUserFeedbackResponseLiveData.observe(this, Observer {
            if (it != null) {
                onFeedbackAdded(it)
            }
        })

        viewModel.userRecheckoutResponseLiveData.observe(this, Observer {
            if (it != null) {
                onRecheckoutReceived(it)
            }
        })
    }

    /**
     * Opens the payment page only when the payload carries a redirect URL; otherwise the answer is
     * ignored. The payload's order id is passed along with the URL.
     */
    private fun onRecheckoutReceived(checkoutResponse: PostCheckoutResponse) {
        val redirectUrl = checkoutResponse.payload?.redirectUrl
        if(redirectUrl !=null){
            OnlinePaymentActivity.start(this,redirectUrl,checkoutResponse.payload?.orderId!!)
        }
    }

    /**
     * Shows the server's message and closes the rating dialog.
     */
    private fun onFeedbackAdded(addCustomerFeedbackResponse: AddCustomerFeedbackResponse?) {
        Toast.makeText(this, addCustomerFeedbackResponse?.message, Toast.LENGTH_LONG).show()
        userFeedbackDialog.dismiss()
    }

    /**
     * The success message view is shown together with the dialog, so it appears only when the
     * caller asked for feedback.
     */
    private fun checkFeedBackPopup() {
        if (intent.getBooleanExtra("show_feedback", false)) {
            userFeedbackDialog = UserFeedbackDialog(this, this)
            userFeedbackDialog.show()
            // Makes the dialog span the full screen width while its height follows its content.
            userFeedbackDialog.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            tv_success_message.visibility = View.VISIBLE
        }
    }

    /**
     * Called by the dialog with the chosen rating. A logged-in user sends user_id and user_name,
     * each falling back to its default if unset; a guest sends guest_user_id with no name, through
     * a separate view-model call.
     */
    override fun onSendFeedback(rating: Int) {
        val orderInfoId = this.orderInfoId ?: return
        if (isUserLoggedIn()) {
            val userId = preferenceProvider.getInt("user_id", 0)
            val userName = preferenceProvider.getString("user_name", "")
            val feedbackRequest =
                AddUserFeedbackRequest(userId, orderInfoId, rating, userName)
            viewModel.addUserFeedback(feedbackRequest)
        } else {
            val orderId = preferenceProvider.getInt("guest_user_id", 0)
            val feedbackRequest =
                AddUserFeedbackRequest(orderId, orderInfoId, rating)
            viewModel.addGuestFeedbackAsync(feedbackRequest)
        }
    }

    private fun onOrderDetailsReceived(orderDetailsResponse: OrderDetailsResponse) {
        // Throws if the payload is null, so every field below can rely on a payload being present.
        val details = orderDetailsResponse.payload!!
        tv_order_id.text = orderDetailsResponse.payload?.details?.orderCode.toString()
        tv_order_date.text =
            DateFormatterUtil.convertFullDateToDate(orderDetailsResponse.payload?.details?.orderDate!!)

        tv_order_payment_method.text = details?.details?.paymentMethod

        tv_order_shipping_method.text = details?.details?.shippingMethod
        tv_delivery_date.text =
            DateFormatterUtil.convertFullDateToDate(orderDetailsResponse.payload.details.deliveryDate!!)
        // After the !! above, payload is smart-cast to non-null, so plain dots are used from here
        // on.
        tv_delivery_type.text = details.details?.deliveryType

        tv_address_name.text = details.address?.addressName
        // When block is present, the line reads address, block, area, building, with two spaces
        // after the first comma. Otherwise block is left out.
        tv_full_address.text = if (details.address?.block != null) {
            details.address.address + ",  " + details.address.block + ", " + details.address.area +
                    ", " + details.address.building
        } else {
            details.address?.address + ", " + details.address?.area + ", " +
                    details.address?.building
        }
        tv_contact_num.text = details.address?.phoneNumber


        // The item list is filled only when checkoutItems is present; otherwise the RecyclerView
        // keeps no adapter.
        if (orderDetailsResponse.payload.checkoutItems != null)
            showCartItems(orderDetailsResponse.payload.checkoutItems)

        //payment details
        val countryCode = preferenceProvider.getCountryCode()
        // Currency label for the total, chosen by country code: 2 gives the kwd string, 1 gives
        // aed, and any other value gives zar.
        val vatText = when (countryCode) {
            2 -> getString(R.string.kwd)
            1 -> getString(R.string.aed)
            else -> getString(R.string.zar)
        }
        // The VAT rows are hidden by the country_id preference, which defaults to 1, rather than
        // by the countryCode used for formatting.
        if (preferenceProvider.getInt("country_id", 1) == 2) {
            tv_ordered_vat.visibility = View.GONE
            tv_vat_text.visibility = View.GONE
        }
        // Each amount is formatted with the country code. The subtotal is required, while VAT,
        // delivery and package charges leave their views empty when null.
        tv_ordered_sub_total.text = NumbersUtil.getRoundedDecimalDouble(
            countryCode,
            orderDetailsResponse.payload.paymentBreakDown?.cartSubTotal!!
        )
        tv_ordered_vat.text = orderDetailsResponse.payload.paymentBreakDown.cartVatAmount?.let {
            NumbersUtil.getRoundedDecimalDouble(countryCode, it)
        }
        tv_ordered_delivery_charge.text = orderDetailsResponse.payload.paymentBreakDown.deliveryCharge?.let {
            NumbersUtil.getRoundedDecimalDouble(countryCode, it)
        }
        tv_ordered_package_charge.text = orderDetailsResponse.payload.paymentBreakDown.packageCharge?.let {
            NumbersUtil.getRoundedDecimalDouble(countryCode, it)
        }

        // A missing promo discount is treated as 0.0, so the row always shows a minus sign before
        // a formatted amount.
        tv_order_promo_discount.text =
            "-" + NumbersUtil.getRoundedDecimalDouble(
                countryCode,
                orderDetailsResponse.payload.paymentBreakDown?.promoDiscountAmount ?: 0.0
            )

        // Same rule as the promo row: a null redeem amount is shown as a negated zero rather than
        // left blank.
        if (orderDetailsResponse.payload.paymentBreakDown.redeemPointsAmount != null) {
            tv_ordered_discount_redeemed.text =
                "-" + NumbersUtil.getRoundedDecimalDouble(
                    countryCode,
                    orderDetailsResponse.payload.paymentBreakDown?.redeemPointsAmount!!
                )
        } else {
            tv_ordered_discount_redeemed.text =
                "-" + NumbersUtil.getRoundedDecimalDouble(countryCode, 0.0)
        }

        // The currency label and a space are placed in front of the formatted total.
        tv_ordered_total_amount.text = vatText + " " + orderDetailsResponse.payload?.paymentBreakDown?.cartTotalAmount?.let {
            NumbersUtil.getRoundedDecimalDouble(countryCode, it)
        }

        // Any payment method other than exactly "CREDITCARD", including null, hides the whole
        // payment section.
        if (details?.details?.paymentMethod != "CREDITCARD") {
            tv_payment_details.visibility = View.GONE
            linear_payment_details.visibility = View.GONE
            separator_view1.visibility = View.GONE
        } else {
            // With orderCountryId 1, the reference rows are hidden and vpcMerchTxnRef alone serves
            // as the payment id. If it is missing, the pending text is shown, and the pay-now
            // button appears only for logged-in users.
            if (orderDetailsResponse.payload?.details?.orderCountryId == 1) {
                lin_ref_id.visibility = View.GONE
                lin_order_ref_id.visibility = View.GONE

                if (orderDetailsResponse.payload.uaePaymentDetails?.vpcMerchTxnRef != null) {
                    tv_payment_id.text =
                        orderDetailsResponse.payload.uaePaymentDetails.vpcMerchTxnRef
                } else {
                    tv_payment_id.text = getString(R.string.pending_payment)
                    if (isUserLoggedIn()) btn_pay_now.visibility = View.VISIBLE
                }

            } else {
                // For every other country, a present knetPaymentId fills all three id rows from
                // kwPaymentDetails. Otherwise the same pending and pay-now rule applies.
                lin_ref_id.visibility = View.VISIBLE
                lin_order_ref_id.visibility = View.VISIBLE
                if (orderDetailsResponse.payload?.kwPaymentDetails?.knetPaymentId != null) {
                    tv_payment_id.text =
                        orderDetailsResponse.payload.kwPaymentDetails.knetPaymentId
                    tv_ref_id.text = orderDetailsResponse.payload.kwPaymentDetails.vpcMerchTxnRef
                    tv_order_info_id.text =
                        orderDetailsResponse.payload.kwPaymentDetails.vpcOrderInfo
                } else {
                    tv_payment_id.text = getString(R.string.pending_payment)
                    if (isUserLoggedIn()) btn_pay_now.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun showCartItems(cartItems: List<CartItem>) {
        // Builds a fresh Groupie adapter each time it is called and attaches it with a vertical
        // linear layout.
        val cartListAdapter = GroupAdapter<GroupieViewHolder>().apply {
            addAll(cartItems.toRecyclerCartList())
        }
        rv_order_details_items.run {
            layoutManager = LinearLayoutManager(this@OrderDetailsActivity)
            adapter = cartListAdapter
        }
    }

    /**
     * Wraps each cart item in a CheckoutRecyclerItems row and passes preferenceProvider along for
     * it to use.
     */
    private fun List<CartItem>.toRecyclerCartList(): List<CheckoutRecyclerItems> {
        return this.map {
            CheckoutRecyclerItems(it,preferenceProvider)
        }
    }

    /**
     * Without extras or an order_id key, no request is made and the screen keeps its empty layout.
     * The stored id is what feedback and re-checkout use later.
     */
    private fun getOrderDetails() {
        intent.extras?.let {
            if (it.containsKey("order_id")) {
                val orderInfoId = it.getString("order_id")!!
                this.orderInfoId = orderInfoId
                if (isUserLoggedIn()) {
                    viewModel.getOrderDetails(orderInfoId)
                } else {
                    viewModel.guestOrderSummaryAsync(orderInfoId)
                }
            }
        }
    }

    /**
     * The promo and redeem rows are shown only to logged-in users; guests never see them, even
     * after the values are filled in.
     */
    private fun setTitleHeaderNames() {
        tv_title.text = getString(R.string.order_details)
        setArrowForwardForAr()
        if (isUserLoggedIn()) {
            tv_discount_promo.visibility = View.VISIBLE
            tv_order_promo_discount.visibility = View.VISIBLE
            tvDiscountRedeem.visibility = View.VISIBLE
            tv_ordered_discount_redeemed.visibility = View.VISIBLE
        } else {
            tv_discount_promo.visibility = View.GONE
            tv_order_promo_discount.visibility = View.GONE
            tvDiscountRedeem.visibility = View.GONE
            tv_ordered_discount_redeemed.visibility = View.GONE
        }
    }

    /**
     * Pays an unpaid card order again: the re-checkout answers a new payment page.
     */
    fun onPayNowClicked(view: View) {
        orderInfoId?.let { viewModel.getUserRecheckout(it) }
    }

    /**
     * The header back control behaves exactly like Done.
     */
    fun onBackOrExitClick(view: View) {
        onDoneClicked(view)
    }

    /**
     * When the screen was opened with show_feedback, an OpenDashboardHelper event is posted on the
     * default EventBus before finishing. Without that flag, the screen just finishes.
     */
    fun onDoneClicked(view: View) {
        if (intent.getBooleanExtra("show_feedback", false)) {
            EventBus.getDefault().post(OpenDashboardHelper())
        }
        finish()
    }

    /**
     * The system back key goes through the same path. The view argument is not read by
     * onDoneClicked, so any view can be passed.
     */
    override fun onBackPressed() {
        onDoneClicked(nested_scroll_view)
    }

    /**
     * Read from preferences on each call, and false when the flag was never stored.
     */
    private fun isUserLoggedIn(): Boolean {
        return preferenceProvider.getBooleanDefaultFalse("login_success")
    }
}
