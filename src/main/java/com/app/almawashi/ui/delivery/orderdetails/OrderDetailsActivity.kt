/*
 * Shows one delivery order's details and lets the driver mark it as delivered or as waiting for
 * payment. The launch extras give the order id, a corporate flag and a logistics flag. Each
 * onResume asks OrdersViewModel for individual or corporate details. The matching LiveData
 * observer fills customerInfo, orderPayload and hasPhoto, then calls loadDeliveryDetails, which
 * sets the header, decides which action buttons show and builds the two tabs. Corporate responses
 * are first reshaped into the individual-order models so both kinds share the same display code.
 */
package com.app.almawashi.ui.delivery.orderdetails

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.app.almawashi.R
import com.app.almawashi.data.network.response.delivery.orderdetails.corporate.CorporateOrderPayload
import com.app.almawashi.data.network.response.delivery.orderdetails.individual.CustomerInfo
import com.app.almawashi.data.network.response.delivery.orderdetails.individual.DeliveryOrderPayload
import com.app.almawashi.data.network.response.delivery.orderdetails.individual.OrderInfo
import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.ui.base.BaseActivity
import com.app.almawashi.ui.base.ViewPagerAdapter
import com.app.almawashi.ui.delivery.dashboard.DeliveryDashboardActivity
import com.app.almawashi.ui.delivery.emiratesphoto.EmiratesPhotoActivity
import com.app.almawashi.ui.delivery.orderdetails.fragments.CustomerInfoFragment
import com.app.almawashi.ui.delivery.orderdetails.fragments.ItemsOrderedFragment
import com.app.almawashi.utils.DateFormatterUtil
import com.app.almawashi.utils.ValidationUtils
import kotlinx.android.synthetic.main.delivery_activity_order_details.*

import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

/**
 * Extra keys are written by start and read by loadUI. REQUEST_COME_FROM carries the order code
 * text that the title shows before any details arrive.
 */
private const val REQUEST_COME_FROM = "order_code"
private const val KEY_ORDER_ID = "order_id"
private const val REQUEST_IS_CORPORATE = "is_corporate"
private const val REQUEST_IS_LOGISTICS = "is_logistics"


class OrderDetailsActivity : BaseActivity(), KodeinAware {

    override val kodein by closestKodein()
    /**
     * Kodein supplies this factory, and initViewModel uses it to build OrdersViewModel.
     */
    private val viewModelFactory: OrdersViewModelFactory by instance()
    private lateinit var viewModel: OrdersViewModel
    /**
     * Chooses both the endpoints that are called and the corporate or individual status rules in
     * hideMarkAsDelivered.
     */
    private var isCorporate = false
    /**
     * When true, both action buttons stay hidden whatever the status is.
     */
    private var isLogistics = false
    /**
     * Comes from each details response. It decides whether the photo screen opens after marking,
     * and whether the deliver button turns into the scan prompt.
     */
    private var hasPhoto = false
    /**
     * Stays 0 when the extra is missing, because Bundle.getInt defaults to 0.
     */
    private var orderItemId = 0
    /**
     * Assigned only in the two details observers. setupViewPager reads it, but setupViewPager is
     * reached only through loadDeliveryDetails after that assignment.
     */
    private lateinit var customerInfo: CustomerInfo
    /**
     * An individual response replaces this object. A corporate response fills this same instance
     * in place.
     */
    private var orderPayload: DeliveryOrderPayload = DeliveryOrderPayload()
    /**
     * Empty until a response carries a status. While it is empty, hideMarkAsDelivered changes
     * nothing.
     */
    private var orderStatus = ""
    private val preferenceProvider: PreferenceProvider by instance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.delivery_activity_order_details)
        // loadUI touches synthetic views, so it must follow setContentView. initViewModel must run
        // before onResume, which uses viewModel.
        loadUI()
        initViewModel()
    }

    private fun loadUI() {
        // In Arabic the close icon becomes a forward arrow to match right-to-left reading.
        if(preferenceProvider.getString("device_language", "en").equals("ar")){
            img_close.setImageResource(R.drawable.ic_arrow_forward_white)
        }
        intent.extras?.let {
            // The title shows the code from the extras at once. loadDeliveryDetails overwrites it
            // if the response has its own code.
            if (it.containsKey(REQUEST_COME_FROM) && it.getString(REQUEST_COME_FROM) != null) {
                setOrderCode(it.getString(REQUEST_COME_FROM)!!)
            }
            orderItemId = it.getInt(KEY_ORDER_ID)
            // Missing flags read as false, so the screen defaults to an individual, non-logistics
            // order.
            isCorporate = it.getBoolean(REQUEST_IS_CORPORATE)
            isLogistics = it.getBoolean(REQUEST_IS_LOGISTICS)
        }
    }

    private fun setOrderCode(orderCode: String) {
        tv_title.text = getString(R.string.order_code) + " " + orderCode
    }


    private fun setupViewPager() {
        // A new adapter is built on every call. Each resume triggers a fresh response, so the tabs
        // are rebuilt from the latest customerInfo and orderPayload.
        val adapter = ViewPagerAdapter(supportFragmentManager)

        adapter.addFragment(
            CustomerInfoFragment.newInstance(customerInfo),
            getString(R.string.customer_info)
        )
        adapter.addFragment(
            ItemsOrderedFragment.newInstance(orderPayload),
            getString(R.string.items_ordered)
        )

        this.pager.adapter = adapter
        tabs.setupWithViewPager(pager)
    }


    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(OrdersViewModel::class.java)
        // The progress bar follows the view model's loading flag. All observers are tied to this
        // activity's lifecycle.
        viewModel.showLoading.observe(this, Observer {
            this.orderProgressBar.visibility = if (it) View.VISIBLE else View.GONE
        })
        viewModel.showError.observe(this, Observer {
            // Null error values are ignored. Otherwise the message appears in a toast under a
            // "fail" title.
            it ?: return@Observer
            ValidationUtils.showToast(this, getString(R.string.fail), it)
        })

        viewModel.deliveryOrderDetailsLiveData.observe(this, Observer {
            it ?: return@Observer
            // For individual orders the whole payload also goes to the items tab, so it is stored
            // as orderPayload.
            it.payload?.let { response ->
                customerInfo = response.customerInfo!!
                orderPayload = response
                // hasPhoto is set before loadDeliveryDetails because the button rules read it.
                hasPhoto = response.orderInfo?.hasPhoto!!
                loadDeliveryDetails(response.orderInfo)
            }
        })

        viewModel.corporateOrderDetailsLiveData.observe(this, Observer {
            it ?: return@Observer
            it.payload?.let { response ->
                prepareCorporateObjects(response)
            }
        })

        viewModel.markAsDeliveredLiveData.observe(this, Observer {
            it ?: return@Observer
            // After a successful mark, an order with no photo opens EmiratesPhotoActivity with the
            // same id and corporate flag. The screen closes in either case.
            if (!hasPhoto) {
                EmiratesPhotoActivity.start(this, orderItemId, isCorporate)
            }
            finish()
        })
        viewModel.markAsWaitingLiveData.observe(this, Observer {
            it ?: return@Observer
            // This mirrors the delivered observer, but for the waiting-for-payment result.
            if (!hasPhoto) {
                EmiratesPhotoActivity.start(this, orderItemId, isCorporate)
            }
            finish()
        })


    }

    // Maps the corporate payload onto the individual-order models used by the tabs
    private fun prepareCorporateObjects(response: CorporateOrderPayload) {
        // Example mapping: corporateName becomes the customer name, corpoDiscountAmt becomes
        // promoDiscountAmount, and the address note fills both the customer note and orderNote.
        var addressDetails = response.addressDetails
        var orderDetails = response.orderDetails

        customerInfo = CustomerInfo(
            area = addressDetails?.area,
            note = addressDetails?.note,
            orderId = orderDetails?.orderId,
            city = addressDetails?.city,
            streetAddress = addressDetails?.address,
            name = addressDetails?.corporateName,
            mobile = addressDetails?.phoneNumber,
            email = addressDetails?.corporateEmail,
            building = addressDetails?.building
        )

        var orderInfo = OrderInfo(
            total = orderDetails?.totalAmount,
            orderId = orderDetails?.orderId,
            orderCode = orderDetails?.orderCode,
            deliveryType = orderDetails?.deliveryType,
            paymentMethod = orderDetails?.paymentType,
            deliveryDate = orderDetails?.deliveryDate,
            status = orderDetails?.status,
            cartSubTotal = orderDetails?.subtotal,
            deliveryCharge = orderDetails?.deliveryCharge,
            cartVatAmount = orderDetails?.vatAmount,
            promoDiscountAmount = orderDetails?.corpoDiscountAmt,
            orderNote = addressDetails?.note
        )
        // Corporate items travel inside the shared payload as corporatOrderItems, so
        // ItemsOrderedFragment gets them the same way it gets individual orders.
        orderPayload.corporatOrderItems = response.orderItems
        orderPayload.customerInfo = customerInfo
        orderPayload.orderInfo = orderInfo
        // This must be set before loadDeliveryDetails runs hideMarkAsDelivered.
        hasPhoto = orderDetails?.hasPhoto!!

        loadDeliveryDetails(orderInfo)
    }

    fun onBackOrExitClick(view: View) {
        // When this screen is the only one in its task, for example after a NEW_TASK launch, the
        // dashboard opens first so the user lands somewhere.
        if (isTaskRoot) DeliveryDashboardActivity.start(this)
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Details reload on every resume. Returning from the photo screen therefore refreshes the
        // status and the buttons.
        if (!isCorporate)
            viewModel.getDeliveryOrderDetails(orderItemId)
        else
            viewModel.getCorporateOrderDetails(orderItemId)
    }


    /**
     * A null OrderInfo leaves the header untouched and builds no tabs.
     */
    private fun loadDeliveryDetails(deliveryPayload: OrderInfo?) {
        deliveryPayload?.let {
            it.orderCode?.let { code -> setOrderCode(code) }
            // A missing date sets the text to null, which clears it.
            tvDeliveryDate.text = it.deliveryDate?.let { date -> DateFormatterUtil.getDate(date) }
            tvDeliveryType.text = it.deliveryType
            tvPaymentMethod.text = it.paymentMethod
            it.status?.let { status ->
                orderStatus = status
                // Only the exact codes DELPARTIAL and READY get translated labels. Any other code,
                // such as DELIVERED, is shown raw.
                if (orderStatus == "DELPARTIAL") {
                    tvStatus.text = getString(R.string.partially_delivered)
                } else if (orderStatus == "READY") {
                    tvStatus.text = getString(R.string.ready_for_delivery)
                } else {
                    tvStatus.text = orderStatus
                }
            }
            // Logistics users can only view orders, so both buttons are hidden.
            if (isLogistics) {
                relMarkDelivered.visibility = View.GONE
                relWaitingPayment.visibility = View.GONE
            } else {
                hideMarkAsDelivered()
            }

            // The tabs are built last, after the observers have already set customerInfo and
            // orderPayload.
            setupViewPager()
        }
    }

    /**
     * Sets the status colour and the visibility and look of the deliver and waiting buttons.
     * Statuses are compared ignoring case, and corporate and individual orders follow separate
     * rules.
     */
    private fun hideMarkAsDelivered() {
        if (orderStatus != "") {
            if (isCorporate) {

                // A READY corporate order shows a red deliver button. The waiting button appears
                // in black only for CASH payment.
                if (orderStatus.equals("READY", ignoreCase = true)) {
                    tvStatus.setTextColor(ContextCompat.getColor(this, R.color.dLightBlue))
                    relMarkDelivered.visibility = View.VISIBLE
                    relMarkDelivered.background =
                        ContextCompat.getDrawable(this, R.drawable.bg_button_red)

                    // The payment method must match "CASH" exactly, with case, unlike the status
                    // checks.
                    if (orderPayload.orderInfo?.paymentMethod == "CASH") {
                        relWaitingPayment.visibility = View.VISIBLE
                        relWaitingPayment.background =
                            ContextCompat.getDrawable(this, R.drawable.bg_button_black)
                    } else {
                        relWaitingPayment.visibility = View.GONE
                    }
                } else if (orderStatus.equals("DELIVERED", ignoreCase = true)) {
                    // DELIVERED: without a photo, the deliver button is relabelled as the Emirates
                    // ID scan prompt and its arrow is hidden. With a photo, it is hidden.
                    tvStatus.setTextColor(ContextCompat.getColor(this, R.color.dGreen))
                    if (!hasPhoto) {
                        relMarkDelivered.visibility = View.VISIBLE
                        btnDirection.text = getString(R.string.scan_emiratesId)
                        imgRightSign.visibility = View.GONE
                    } else {
                        relMarkDelivered.visibility = View.GONE
                    }
                    if (orderPayload.orderInfo?.paymentMethod == "CASH") {
                        // Delivered cash orders show the waiting button greyed and disabled, not
                        // hidden.
                        disableWaitingPayment()
                    } else {
                        relWaitingPayment.visibility = View.GONE
                    }

                } else if (orderStatus.equals("PENDINGPAYMENT", ignoreCase = true)) {
                    // PENDINGPAYMENT keeps the deliver button visible either way. Only its label
                    // changes when the photo is missing.
                    tvStatus.setTextColor(ContextCompat.getColor(this, R.color.gold))

                    if (!hasPhoto) {
                        relMarkDelivered.visibility = View.VISIBLE
                        btnDirection.text = getString(R.string.scan_emiratesId)
                        imgRightSign.visibility = View.GONE
                    } else {
                        relMarkDelivered.visibility = View.VISIBLE
                    }
                    if (orderPayload.orderInfo?.paymentMethod == "CASH") {
                        disableWaitingPayment()
                    } else {
                        relWaitingPayment.visibility = View.GONE
                    }
                } else if (orderStatus.equals("DELPARTIAL", ignoreCase = true)) {
                    // DELPARTIAL and PARTIALDELIVERED get identical treatment.
                    tvStatus.setTextColor(ContextCompat.getColor(this, R.color.gold))

                    if (!hasPhoto) {
                        relMarkDelivered.visibility = View.VISIBLE
                        btnDirection.text = getString(R.string.scan_emiratesId)
                        imgRightSign.visibility = View.GONE
                    } else {
                        relMarkDelivered.visibility = View.GONE
                    }
                    relWaitingPayment.visibility = View.GONE

                } else if (orderStatus.equals("PARTIALDELIVERED", ignoreCase = true)) {
                    tvStatus.setTextColor(ContextCompat.getColor(this, R.color.gold))

                    if (!hasPhoto) {
                        relMarkDelivered.visibility = View.VISIBLE
                        btnDirection.text = getString(R.string.scan_emiratesId)
                        imgRightSign.visibility = View.GONE
                    } else {
                        relMarkDelivered.visibility = View.GONE
                    }
                    relWaitingPayment.visibility = View.GONE

                } else if (orderStatus.equals("CANCELLED", ignoreCase = true)) {
                    // A cancelled order offers neither action.
                    tvStatus.setTextColor(ContextCompat.getColor(this, R.color.dRed))
                    relMarkDelivered.visibility = View.GONE
                    relWaitingPayment.visibility = View.GONE

                } else {
                    // For unknown statuses only the colour changes. Button visibility keeps
                    // whatever the layout or an earlier call left.
                    tvStatus.setTextColor(ContextCompat.getColor(this, R.color.gold))
                }
            } else {
                // Individual orders never show the waiting-for-payment button.
                relWaitingPayment.visibility = View.GONE
                if (orderStatus.equals("READY", ignoreCase = true)) {
                    tvStatus.setTextColor(ContextCompat.getColor(this, R.color.dLightBlue))
                    relMarkDelivered.visibility = View.VISIBLE
                    relMarkDelivered.background =
                        ContextCompat.getDrawable(this, R.drawable.bg_button_red)
                } else if (orderStatus.equals("DELIVERED", ignoreCase = true)) {
                    tvStatus.setTextColor(ContextCompat.getColor(this, R.color.dGreen))
                    if (!hasPhoto) {
                        relMarkDelivered.visibility = View.VISIBLE
                        btnDirection.text = getString(R.string.scan_emiratesId)
                        imgRightSign.visibility = View.GONE
                    } else {
                        relMarkDelivered.visibility = View.GONE
                    }
                } else if (orderStatus.equals("PENDINGPAYMENT", ignoreCase = true)) {
                    tvStatus.setTextColor(ContextCompat.getColor(this, R.color.gold))

                    if (!hasPhoto) {
                        relMarkDelivered.visibility = View.VISIBLE
                        btnDirection.text = getString(R.string.scan_emiratesId)
                        imgRightSign.visibility = View.GONE
                    } else {
                        relMarkDelivered.visibility = View.VISIBLE
                    }
                } else if (orderStatus.equals("DELPARTIAL", ignoreCase = true)) {
                    tvStatus.setTextColor(ContextCompat.getColor(this, R.color.gold))

                    if (!hasPhoto) {
                        relMarkDelivered.visibility = View.VISIBLE
                        btnDirection.text = getString(R.string.scan_emiratesId)
                        imgRightSign.visibility = View.GONE
                    } else {
                        relMarkDelivered.visibility = View.GONE
                    }
                } else if (orderStatus.equals("CANCELLED", ignoreCase = true)) {
                    tvStatus.setTextColor(ContextCompat.getColor(this, R.color.dRed))
                    relMarkDelivered.visibility = View.GONE

                } else {
                    tvStatus.setTextColor(ContextCompat.getColor(this, R.color.gold))
                }
            }
        }
    }

    /**
     * Leaves the waiting button visible but disabled, with grey background and text.
     */
    private fun disableWaitingPayment() {
        relWaitingPayment.visibility = View.VISIBLE
        relWaitingPayment.isEnabled = false
        relWaitingPayment.background =
            ContextCompat.getDrawable(this, R.drawable.bg_button_lightgray)
        btnWaitingPayment.setTextColor(ContextCompat.getColor(this, R.color.rv_name_gray))
    }

    fun onMenuClicked(view: View?) {
    }

    /**
     * The same handler serves the button whether it reads as deliver or as the scan prompt. The
     * result comes back through markAsDeliveredLiveData.
     */
    fun onMarkAsDeliveredClicked(view: View?) {
        if (!isCorporate)
            viewModel.markOrderAsDelivered(orderItemId)
        else
            viewModel.markCorporateOrderAsDelivered(orderItemId)
    }

    fun onMarkWaitingPaymentClicked(view: View) {
        // For a DELIVERED order this goes straight to the photo screen. Any other status requests
        // the waiting mark through the corporate endpoint, the only order type that shows this
        // button.
        if (orderStatus.isNotEmpty() && orderStatus == "DELIVERED") {
            EmiratesPhotoActivity.start(this, orderItemId, isCorporate)
        } else {
            viewModel.markCorporateOrderAsWaiting(orderItemId)
        }
    }

    companion object {
        fun start(
            context: Context,
            orderCode: String?,
            orderId: Int?,
            isCorporate: Boolean,
            isLogistics: Boolean = false
        ) {
            val intent = Intent(context, OrderDetailsActivity::class.java)
            intent.putExtra(REQUEST_COME_FROM, orderCode)
            intent.putExtra(KEY_ORDER_ID, orderId)
            intent.putExtra(REQUEST_IS_CORPORATE, isCorporate)
            intent.putExtra(REQUEST_IS_LOGISTICS, isLogistics)
            // NEW_TASK allows launching from a context that is not an activity.
            // onBackOrExitClick's isTaskRoot check handles the case where this becomes the only
            // screen in its task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

}
