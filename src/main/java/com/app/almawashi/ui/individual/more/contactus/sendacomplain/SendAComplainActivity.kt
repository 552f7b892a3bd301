/*
 * Collects a complaint from the user and submits it through SendAComplainViewModel. On creation it
 * prefills the email and number from preferences, wires text and spinner listeners, then observes
 * the view model's LiveData and asks it for complaint types, vendors and orders. Each list that
 * arrives becomes the labels of its spinner, and a selection records the matching item id by
 * position; the chosen complaint type decides whether the vendor or order picker is shown. Every
 * text change or selection recomputes whether the send button is enabled, and sending validates
 * email and number before building the request, closing the screen once a response message
 * arrives.
 */
package com.app.almawashi.ui.individual.more.contactus.sendacomplain

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.app.almawashi.R
import com.app.almawashi.data.network.request.individual.sendcomplain.SendAComplainRequest
import com.app.almawashi.data.network.response.individual.contactuscomplain.complains.ComplainTypesItem
import com.app.almawashi.data.network.response.individual.contactuscomplain.complains.OrderCodesItem
import com.app.almawashi.data.network.response.individual.contactuscomplain.vendorscomplain.VendorListsItem
import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.ui.base.BaseActivity
import com.app.almawashi.ui.individual.more.contactus.CustomSpinnerAdapter
import com.app.almawashi.utils.ValidationUtils

import kotlinx.android.synthetic.main.activity_more_send_a_complain.*

import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

/**
 * Acts as its own click, text and spinner listener, so one set of callbacks serves the action
 * text, all four input fields and all three spinners, telling them apart by view id where needed.
 */
class SendAComplainActivity : BaseActivity(), View.OnClickListener, KodeinAware,
    TextWatcher, AdapterView.OnItemSelectedListener {
    override val kodein by closestKodein()
    /**
     * Shared by all three spinners: each setup method overwrites it and assigns it to its spinner
     * straight away, so the assignment must follow the matching set*Adapter call.
     */
    private lateinit var adapter: ArrayAdapter<String>
    private val preferenceProvider: PreferenceProvider by instance()
    /**
     * The ids below stay 0 until a spinner selection sets them; orderCodeId and vendorId are sent
     * as 0 if their picker is never used.
     */
    private var orderCodeId = 0
    /**
     * Zero means no complaint type is chosen, which keeps the send button disabled and both extra
     * pickers hidden.
     */
    private var typeOfComplainId = 0
    private var userId = 0
    private var vendorId = 0
    private lateinit var viewModel: SendAComplainViewModel
    private val viewModelFactory: SendAComplainViewModelFactory by instance()
    private var complainTypesList: MutableList<ComplainTypesItem?> = mutableListOf()
    private var vendorsList: MutableList<VendorListsItem?> = mutableListOf()
    private var orderCodesList: MutableList<OrderCodesItem?> = mutableListOf()
    /**
     * Scratch list of spinner labels, replaced with a fresh list each time a spinner is filled.
     */
    private var mutableList: MutableList<String> = mutableListOf()


    companion object {

        // Opens this screen from any context without extras, since everything it needs comes from
        // preferences and the view model.
        fun start(context: Context) {
            val intent = Intent(context, SendAComplainActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_more_send_a_complain)
        setTitleHeaderNames()
    }

    private fun setTitleHeaderNames() {
        tv_title.text = getString(R.string.send_a_complain)
        tv_title_action.visibility = View.VISIBLE
        tv_title_action.text = getString(R.string.cancel)
        // Both fields are filled before onClickListener attaches the text watchers, so these two
        // setText calls do not trigger the button check.
        et_email.setText(preferenceProvider.getString("user_email_id", ""))

        et_number.setText(
            preferenceProvider.getString(
                "contact_number",
                ""
            )
        )
        setArrowForwardForAr()
        onClickListener()
    }

    private fun onClickListener() {

        tv_title_action.setOnClickListener(this)
        et_title.addTextChangedListener(this)
        et_email.addTextChangedListener(this)
        et_number.addTextChangedListener(this)
        et_message.addTextChangedListener(this)
        spinner_type_of_complain.onItemSelectedListener = this
        spinner_vendor.onItemSelectedListener = this
        spinner_order.onItemSelectedListener = this

        // Runs before initViewModel, so the mandatory labels are styled before any data request
        // starts.
        displayMandatoryViews()
        initViewModel()
    }

    private fun displayMandatoryViews() {

        ValidationUtils.setColorToViews(
            this,
            getString(R.string.type_of_complain),
            tv_type_of_complain
        )
        ValidationUtils.setColorToViews(this, getString(R.string.title), tv_complian_title)
        ValidationUtils.setColorToViews(this, getString(R.string.email_register), tv_email)
        ValidationUtils.setColorToViews(this, getString(R.string.number_mandatory), tv_number)
        ValidationUtils.setColorToViews(this, getString(R.string.message), tv_message)
    }


    private fun initViewModel() {
        // Observers are registered first and the three fetches are started at the end, after
        // userId has been read from preferences.
        viewModel =
            ViewModelProviders.of(this, viewModelFactory).get(SendAComplainViewModel::class.java)
        viewModel.showLoading.observe(this, Observer { isLoading ->
            complainProgressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        })

        viewModel.showError.observe(this, Observer { errorMsg ->
            if (errorMsg == null) return@Observer
            ValidationUtils.showToast(
                this,                getString(R.string.fail),
                errorMsg
            )
        })
        viewModel.getComplainLiveData.observe(this, Observer {
            if (it != null) {
                if (it.payload != null) {
                    // The whole payload list is kept, including null entries, because spinner
                    // positions index straight into this list.
                    complainTypesList = (it.payload?.complainTypes as List<ComplainTypesItem?>).toMutableList()
                    setTypeOfComplainSpinnerData()
                }
            }

        })
        viewModel.getVendorsLiveData.observe(this, Observer {
            if (it != null) {
                if (it.payload != null && it.payload!!.isNotEmpty()) {
                    vendorsList = it.payload as MutableList<VendorListsItem?>
                    setVendorsListSpinnerData()
                } else
                    hideViewsOnComplainSelection(0)
            }

        })
        viewModel.getOrderByVendorIdLiveData.observe(this, Observer {
            if (it != null) {
                if (it.payload != null && it.payload!!.isNotEmpty()) {
                    orderCodesList = it.payload as MutableList<OrderCodesItem?>
                    setOrderListSpinnerData()
                } else
                    hideViewsOnComplainSelection(0)
            }

        })
        // Only a response carrying a non-null message shows the toast and closes the screen; any
        // other response leaves the form open.
        viewModel.sendComplainLiveData.observe(this, Observer {
            if (it != null) {
                if (it.message != null) {
                    Toast.makeText(this, it.message, Toast.LENGTH_LONG).show()
                    finish()
                }
            }

        })
        // Defaults to 0 when no user id is stored, and that value is then passed to all later
        // requests.
        userId = preferenceProvider.getInt("user_id", 0)
        viewModel.getComplainType()
        viewModel.getVendorsByRegId(userId)
        viewModel.getOrdersByVendorId(userId)
    }

    private fun setTypeOfComplainSpinnerData() {
        // Labels skip items whose name is null, but the item list keeps them, so positions line up
        // only while every item has a name.
        if (complainTypesList.isNotEmpty()) {
            mutableList = mutableListOf()
            for (item in complainTypesList) {
                if (item?.complainName != null)
                    mutableList.add(item.complainName!!)
            }
            // A placeholder item with id 0 is appended to both lists at the same last index, so
            // selecting it resets typeOfComplainId to 0.
            complainTypesList.add(ComplainTypesItem(getString(R.string.select_type_complain), 0))
            mutableList.add(getString(R.string.select_type_complain))
            setComplainSpinnerAdapter(mutableList)
            spinner_type_of_complain.adapter = adapter
            // Selects the position equal to the count the custom adapter reports, rather than the
            // first real complaint type.
            spinner_type_of_complain.setSelection(adapter.count)
        }
    }

    private fun setVendorsListSpinnerData() {
        // Unlike the complaint type spinner, no placeholder is added, so the first vendor is
        // selected as soon as the adapter is set.
        if (vendorsList.isNotEmpty()) {
            mutableList = mutableListOf()
            for (item in vendorsList) {
                if (item?.vendorName != null)
                    mutableList.add(item.vendorName!!)
            }
            setGeneralSpinnerAdapter(mutableList)
            spinner_vendor.adapter = adapter
        }
    }

    private fun setOrderListSpinnerData() {
        if (orderCodesList.isNotEmpty()) {
            mutableList = mutableListOf()
            for (item in orderCodesList) {
                if (item?.orderCode != null) {
                    // Logs every order code as it is added to the labels.
                    Log.d("orderCode", item.orderCode)
                    mutableList.add(item.orderCode!!)
                }
            }
            setGeneralSpinnerAdapter(mutableList)
            spinner_order.adapter = adapter
        }
    }

    private fun setComplainSpinnerAdapter(mutableList: MutableList<String>) {
        adapter =
            CustomSpinnerAdapter(this, mutableList, android.R.layout.simple_spinner_item)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }

    private fun setGeneralSpinnerAdapter(mutableList: MutableList<String>) {
        adapter =
            ArrayAdapter(this, android.R.layout.simple_spinner_item, mutableList)
        adapter.setDropDownViewResource(android.R.layout.simple_list_item_1)
    }

    fun onBackOrExitClick(view: View) {
        finish()
    }

    override fun onClick(view: View?) {
        when {
            view?.id == tv_title_action.id -> {
                finish()
            }
        }
    }

    override fun onItemSelected(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        when (parent?.id) {
            spinner_type_of_complain.id -> {
                // The !! throws if the item at this position or its id is null; the id then drives
                // which extra picker is visible.
                typeOfComplainId = complainTypesList[position]?.id!!
                hideViewsOnComplainSelection(typeOfComplainId)
            }

            spinner_vendor.id -> {
                vendorId = vendorsList[position]?.id!!
            }

            spinner_order.id -> {
                orderCodeId = orderCodesList[position]?.id!!
            }

        }

        // Every selection, including the placeholder, re-runs the button check so the button
        // follows the current complaint type.
        setEnableOrDisableToButton()
    }

    // Complain type 2 shows the vendor picker, type 3 the order picker, anything else neither
    private fun hideViewsOnComplainSelection(selectedSpinner: Int) {
        when (selectedSpinner) {

            2 -> {
                tv_vendor.visibility = View.VISIBLE
                vendor.visibility = View.VISIBLE

                tv_order.visibility = View.GONE
                order.visibility = View.GONE
            }
            3 -> {

                tv_vendor.visibility = View.GONE
                vendor.visibility = View.GONE

                tv_order.visibility = View.VISIBLE
                order.visibility = View.VISIBLE
            }
            else -> {
                tv_vendor.visibility = View.GONE
                vendor.visibility = View.GONE

                tv_order.visibility = View.GONE
                order.visibility = View.GONE
            }
        }
    }


    /**
     * Nothing to reset here: the last recorded ids stay in place.
     */
    override fun onNothingSelected(p0: AdapterView<*>?) {


    }

    /**
     * Called after each edit in any of the four watched fields.
     */
    override fun afterTextChanged(editable: Editable?) {
        setEnableOrDisableToButton()

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {


    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {


    }

    private fun setEnableOrDisableToButton() {
        // Example: all four fields filled but the placeholder type still selected gives
        // typeOfComplainId 0, so the button is disabled and shown with the gray background.
        btn_send_now.isEnabled = et_title.text.isNotEmpty() && et_email.text.isNotEmpty()
                && et_number.text.isNotEmpty() && et_message.text.isNotEmpty() && typeOfComplainId != 0

        if (btn_send_now.isEnabled)
            btn_send_now.background = ContextCompat.getDrawable(this, R.drawable.bg_button_red)
        else
            btn_send_now.background = ContextCompat.getDrawable(this, R.drawable.bg_button_gray)
    }

    fun onSendNowClicked(view: View) {
        // Validation stops the send before any request is built; failing fields show their errors
        // on the views.
        if (!validate())
            return
        onValidateSuccess()

    }

    private fun onValidateSuccess() {
        val title = et_title?.text.toString()
        val message = et_message?.text.toString()
        // Drops the first character of the entered number, so "0512345678" is sent as "512345678";
        // validate guarantees at least nine characters, so substring never sees an empty string.
        val contactNumber = et_number?.text.toString().substring(1)
        val email = et_email?.text.toString()
        // Vendor and order ids are sent whatever picker was visible, holding their last selected
        // value or 0.
        val sendCompainRequest = SendAComplainRequest(
            typeOfComplainId, userId,
            title, message, contactNumber, email, orderCodeId, vendorId
        )
        viewModel.sendComplain(sendCompainRequest)
    }

    /**
     * Both fields are checked every time, so email and number errors can show together; the result
     * is true only when the email is valid and the number has nine or more characters.
     */
    private fun validate(): Boolean {
        var isBoolean = false
        var emailVerified = false
        val email = et_email!!.text.toString()
        val number = et_number!!.text.toString()

        if (email.isNotEmpty() && ValidationUtils.isValidEmailAddress(email)) {
            emailVerified = true
            et_email!!.error = null
        } else {
            et_email!!.error = getString(R.string.error_message_email)
        }

        // Only length is checked here, so "123456789" passes while "12345678" sets the mobile
        // error and returns false even with a valid email.
        if (number.isNotEmpty() && number.length >= 9) {
            et_number!!.error = null
            isBoolean = emailVerified
        } else
            et_number!!.error =
                getString(R.string.error_message_mobile)

        return isBoolean
    }
}
