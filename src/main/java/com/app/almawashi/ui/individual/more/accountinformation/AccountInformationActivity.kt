/*
 * Shows the signed-in individual user's account details, lets them edit first name, last name,
 * country and mobile number, and saves the changes through AccountInfoViewModel. onCreate asks the
 * view model for the user record; when it arrives, the form is filled and only then are the text
 * watchers, focus listeners and country spinner attached, in that chained order. A changed mobile
 * number must be confirmed by an OTP dialog with a resumable countdown before saving. The saved
 * "contact_number" preference, verifiedMobileNumber and counterTimerVerified carry the
 * verification state between the watchers, the dialog and validate. Saving may first clear the
 * cart when the country changes, then updates the account and returns to the dashboard.
 */
package com.app.almawashi.ui.individual.more.accountinformation

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.app.almawashi.R
import com.app.almawashi.data.model.login.IndividualUserInfo
import com.app.almawashi.data.network.request.individual.accountinformation.UpdateAccountInfoRequest
import com.app.almawashi.data.network.request.individual.register.VerifyOTPRequest
import com.app.almawashi.data.network.response.individual.register.city.PayloadItem
import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.ui.base.BaseActivity
import com.app.almawashi.ui.individual.dashboard.DashboardActivity
import com.app.almawashi.ui.individual.register.CountrySpinnerAdapter
import com.app.almawashi.utils.CartQuantityHelper
import com.app.almawashi.utils.ValidationUtils

import io.paperdb.Paper

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_more_account_information.*
import kotlinx.android.synthetic.main.view_dialog_verify_otp.*

import org.greenrobot.eventbus.EventBus
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

import st.lowlevel.storo.Storo

/**
 * The activity itself is the TextWatcher and focus listener for all three editable fields, so each
 * callback must work out which field fired.
 */
class AccountInformationActivity : BaseActivity(), KodeinAware, TextWatcher, View.OnFocusChangeListener {

    override val kodein by closestKodein()
    /**
     * Holds the keys this screen reads and writes: user_id, country_id, contact_number,
     * user_cart_quantity and count_down_timer.
     */
    private val preferenceProvider: PreferenceProvider by instance()
    private val viewModelFactory: AccountInfoViewModelFactory by instance()
    private lateinit var viewModel: AccountInfoViewModel
    /**
     * Replaced by loadIndividualUserInfo; the spinner listener reads its contactNumber to restore
     * the number when the saved country is picked again.
     */
    private var individualUserInfo: IndividualUserInfo = IndividualUserInfo()
    /**
     * Filled by the cities observer with a placeholder entry at the front.
     */
    private var cityPayloadList: MutableList<PayloadItem?> = mutableListOf()
    private var cityNameList: MutableList<String> = mutableListOf()
    private var adapter: ArrayAdapter<String>? = null
    /**
     * Sent unchanged as the city field of the update request.
     */
    private var cityId: Int = 0
    /**
     * Rebuilt by each showVerifyDialog call; the instance made in onCreate lets the send-OTP
     * observer call dismiss before any dialog was shown.
     */
    private lateinit var verifyDialog: Dialog
    private lateinit var timer: CountDownTimer
    private var userId = 0
    /**
     * Local digits (no dial code) of the number last loaded or verified; validateWithFocus accepts
     * the field when it equals this.
     */
    private var verifiedMobileNumber = ""
    /**
     * Countdown length in milliseconds for the next dialog: 2 * 60 * 1000 = 120000, two minutes.
     */
    private var counterTimer = 2 * 60 * 1000L
    /**
     * True makes the next Verify click send a new SMS; false makes it reopen the dialog and resume
     * the saved countdown.
     */
    private var counterTimerVerified = true
    private var isOtpVerified = true
    /**
     * Lets onTextChanged skip its first call.
     */
    private var mobileFirstSet = true
    /**
     * Digit limit for the mobile field; 9 matches spinner position 0, the default.
     */
    private var mobileMaxLength = 9


    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AccountInformationActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_more_account_information)
        // Created before initViewModel so verifyDialog is never uninitialized when an observer
        // dismisses it.
        verifyDialog = Dialog(this)
        initViewModel()
        setTitleHeaderNames()
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(AccountInfoViewModel::class.java)
        // Loading flag drives the progress bar; the error observer below shows the error as a
        // toast.
        viewModel.showLoading!!.observe(this, Observer {
            progressBar.visibility = if (it) View.VISIBLE else View.GONE
        })
        viewModel.showError!!.observe(this, Observer {
            it ?: return@Observer
            ValidationUtils.showToast(this, getString(R.string.fail), it.toString())
        })
        viewModel.getUserInfoLiveData()!!.observe(this, Observer {
            it ?: return@Observer
            it.payload?.let { it1 ->
                loadIndividualUserInfo(it1)
            }
        })
        // Save succeeded: records the number, shows the server message, closes this screen and
        // opens the dashboard.
        viewModel.getUpdateUserInfoLiveData()!!.observe(this, Observer {
            it ?: return@Observer
            // Unlike the other writes of "contact_number", this one prefixes the number with the
            // dial-code label text.
            preferenceProvider.putString("contact_number", tv_contact_key.text.toString() + et_account_contact?.text)
            Toast.makeText(this, it.message, Toast.LENGTH_LONG).show()
            finish()
            DashboardActivity.start(this)
        })
        viewModel.getGetCitiesLiveDate()!!.observe(this, Observer {
            it ?: return@Observer
            it.payload?.let { it1 ->
                cityPayloadList = it1.toMutableList()
                // The placeholder at index 0 puts real cities from index 1. It goes into a copy, so
                // the payload list keeps its own entries.
                cityPayloadList.add(0, PayloadItem("", getString(R.string.select_city), 0, 0, "", 0))
            }
        })

        // The earlier dialog is dismissed first so dialogs don't stack. Codes 0, 1 and any
        // unlisted code open a fresh OTP dialog, 2 marks the number verified without a dialog, and
        // 3 opens nothing; the message is toasted for every code.
        viewModel.getSendOTPResponseLiveData()!!.observe(this, Observer {
            it ?: return@Observer
            verifyDialog.dismiss()
            when (it.responseCode) {
                0, 1 -> {
                    showVerifyDialog()
                }
                2 -> {
                    onMobileSuccessfullyVerified()
                }
                3 -> {
                }
                else -> {
                    showVerifyDialog()
                }
            }

            ValidationUtils.showToast(this, getString(R.string.success), it.message.toString())
        })

        // A successful OTP check stops the countdown, marks the number verified and closes the
        // dialog.
        viewModel.getVerifyOTPResponseLiveData()!!.observe(this, Observer {
            it ?: return@Observer
            // timer is lateinit and is only assigned once a dialog has been shown.
            if (::timer.isInitialized) timer.cancel()
            onMobileSuccessfullyVerified()
            ValidationUtils.showToast(this, getString(R.string.success), it.message.toString())
            verifyDialog.dismiss()
        })
        // Starts the load chain; user id defaults to 0 when none is stored.
        viewModel.getUserInfo(preferenceProvider.getInt("user_id", 0))
    }

    /**
     * Stores the verified digits as "contact_number" so validate's comparison with the stored
     * number passes on save.
     */
    private fun onMobileSuccessfullyVerified() {
        preferenceProvider.putString("contact_number", et_account_contact.text.toString())
        verifiedMobileNumber = et_account_contact.text.toString()
        et_account_contact.error = null
        isOtpVerified = true
        imgCheck.visibility = View.VISIBLE
        tvAccountVerify.visibility = View.GONE
    }

    private fun setTitleHeaderNames() {
        tv_title.text = getString(R.string.more_account_info)
        // userId is later sent in both the update request and the OTP verify request.
        userId = preferenceProvider.getInt("user_id", 0)
        setArrowForwardForAr()
    }

    /**
     * Starts the chain text watchers → focus listeners → country spinner; it runs from
     * loadIndividualUserInfo, so the setText calls there fire no watcher.
     */
    private fun onTextChangedListener() {
        et_first_name.addTextChangedListener(this)
        et_last_name.addTextChangedListener(this)
        et_account_contact.addTextChangedListener(this)
        initialiseFocusListener()
    }

    private fun initialiseFocusListener() {
        et_first_name.onFocusChangeListener = this
        et_last_name.onFocusChangeListener = this
        et_account_contact.onFocusChangeListener = this
        initCountrySpinner()
    }

    /**
     * The spinner position is country_id - 1: stored id 1 selects 0, 2 selects 1, and any other id
     * selects 2, e.g. id 3 → position 2.
     */
    private fun initCountrySpinner() {
        val adapter = CountrySpinnerAdapter(this, resources.getStringArray(R.array.countryList))
        adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)
        spn_country.adapter = adapter
        if (preferenceProvider.getInt("country_id", 1) == 1) {
            spn_country.setSelection(0)
        } else if (preferenceProvider.getInt("country_id", 1) == 2) {
            spn_country.setSelection(1)
        } else {
            spn_country.setSelection(2)
        }
        spn_country.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // Position 0 allows 9 digits. Every other position, including the third, allows 8
                // digits; position 1 shows the kuwait_code_id label and the others the
                // south_africa_code_id label.
                if (position == 0) {
                    mobileMaxLength = 9
                    tv_contact_key.text = getString(R.string.uae_code_id)
                } else {
                    mobileMaxLength = 8
                    tv_contact_key.text = getString(if (position == 1) R.string.kuwait_code_id else R.string.south_africa_code_id)
                }
                // Replaces any existing filters with a length limit of mobileMaxLength characters.
                et_account_contact.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(mobileMaxLength))
                // Picking a country other than the saved one clears the number; picking the saved
                // one restores the stored number with its first three characters cut off.
                if (spn_country.selectedItemPosition + 1 != preferenceProvider.getInt("country_id", 1)) {
                    et_account_contact.setText("")
                } else {
                    et_account_contact.setText(individualUserInfo.contactNumber?.substring(3))
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

    }

    /**
     * Fills the form from the server record. The stored contact number is assumed to start with a
     * three-character dial code, which is cut off, e.g. "123456789012" becomes "456789012"; that
     * number counts as already verified, so the check icon is shown.
     */
    private fun loadIndividualUserInfo(individualUserInfo: IndividualUserInfo) {
        this.individualUserInfo = individualUserInfo
        tv_user_name.text = individualUserInfo.userName
        et_first_name.setText(individualUserInfo.firstName)
        et_last_name.setText(individualUserInfo.lastName)
        et_email.text = individualUserInfo.email
        individualUserInfo.contactNumber?.let {
            preferenceProvider.putString("contact_number", it.substring(3))
            verifiedMobileNumber = it.substring(3)
            et_account_contact.setText(verifiedMobileNumber)
            imgCheck.visibility = View.VISIBLE
            tvAccountVerify.visibility = View.GONE
        }
        // Uses the same id-to-position mapping as initCountrySpinner and sets the matching
        // dial-code label.
        if (individualUserInfo.countryId == 1) {
            spn_country.setSelection(0)
            tv_contact_key.text = getString(R.string.uae_code_id)
        } else if (individualUserInfo.countryId == 2){
            spn_country.setSelection(1)
            tv_contact_key.text = getString(R.string.kuwait_code_id)
        } else {
            spn_country.setSelection(2)
            tv_contact_key.text = getString(R.string.south_africa_code_id)
        }
        // Listeners are attached only after every field holds its loaded value.
        onTextChangedListener()
    }

    fun onBackOrExitClick(view: View) {
        finish()
    }

    /**
     * Receives the clicked view, as layout onClick handlers do; saving goes ahead only when
     * validate passes.
     */
    fun onSaveChangesClicked(view: View) {
        if (!validate()) {
            return
        }
        onValidateSuccess()
    }

    /**
     * Runs all checks without stopping early so each field shows its own error. Example with
     * mobileMaxLength 8: 7 digits gives the mobile-length error; 8 digits that differ from the
     * stored "contact_number" give the verify-mobile error; 8 matching digits pass.
     */
    fun validate(): Boolean {
        var valid = true
        val etFirstName = et_first_name.text.toString()
        val etLastName = et_last_name.text.toString()
        val contactNumber = et_account_contact.text.toString()
        val oldContactNumber: String? = preferenceProvider.getString("contact_number", "")
        if (TextUtils.isEmpty(etFirstName)) {
            et_first_name.error = getString(R.string.error_message_firstname)
            valid = false
        } else {
            et_first_name.error = null
        }

        if (TextUtils.isEmpty(etLastName)) {
            et_last_name.error = getString(R.string.error_message_lastname)
            valid = false
        } else {
            et_last_name.error = null
        }
        //need to check contact number with oldNumber
        if (contactNumber.length < mobileMaxLength) {
            et_account_contact.error = getString(R.string.error_message_mobile)
            valid = false
        } else if (contactNumber != oldContactNumber) {
            et_account_contact.error = getString(R.string.error_message_verifymobile)
            valid = false
        } else {
            et_account_contact.error = null
        }




        return valid
    }

    /**
     * Changing country while the cart holds items needs confirmation; "Yes" clears the cart in
     * both Storo and Paper, zeroes the stored quantity and posts a CartQuantityHelper event before
     * updating. Example: saved country 1, position 1 selected (id 2), cart quantity 3 → dialog
     * shown.
     */
    private fun onValidateSuccess() {
        val country = preferenceProvider.getInt("country_id", 1)
        val cartQuantity = preferenceProvider.getInt("user_cart_quantity", 0)
        if (spn_country.selectedItemPosition + 1 == country || cartQuantity <= 0) {
            updateAccount()
        } else {
            AlertDialog.Builder(this)
                .setMessage(getString(R.string.register_cart_different))
                .setPositiveButton(R.string.yes) { dialog, i ->
                    Storo.delete("cart_items")
                    Paper.book().delete("cart_items")
                    preferenceProvider.putInt("user_cart_quantity", 0)
                    EventBus.getDefault().post(CartQuantityHelper())
                    updateAccount()
                }
                .setNegativeButton(R.string.no) { dialog, i -> dialog.dismiss() }
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show()
        }
    }

    private fun updateAccount() {
        // The new country id is stored before the request is sent, not after the server answers.
        preferenceProvider.putInt("country_id", spn_country.selectedItemPosition + 1)
        val updateAccountInfoRequest = UpdateAccountInfoRequest(
            et_first_name?.text.toString(),
            et_last_name?.text.toString(),
            getMobileNumberWithCode(),
            spn_country.selectedItemPosition + 1,
            userId,
            cityId
        )
        // The request carries the full number with dial code and country id position + 1.
        viewModel.updateAccountInfo(updateAccountInfoRequest)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    /**
     * Returns false if either name is empty; otherwise true when the contact field has exactly
     * mobileMaxLength digits, equals verifiedMobileNumber, or isOtpVerified is false.
     */
    private fun validateWithFocus(): Boolean {
        val contactNumber = et_account_contact.text.toString()
        val firstName = et_first_name.text.toString()
        val lastName = et_last_name.text.toString()

        return if (TextUtils.isEmpty(firstName)
            || TextUtils.isEmpty(lastName))
            false else {
            if (contactNumber.length == mobileMaxLength || contactNumber == verifiedMobileNumber || !isOtpVerified) {
                return true
            }
            return false
        }
    }

    /**
     * Runs after every edit in any watched field, so the save button both enables and disables
     * from here.
     */
    override fun afterTextChanged(s: Editable?) {
        if (validateWithFocus()) {
            setEnableOrDisableToButton(true)
        } else {
            setEnableOrDisableToButton(false)
        }
    }

    /**
     * After the skipped first call, a change whose text hashes the same as the contact field's
     * text is treated as a contact edit: a number differing from the stored one hides the check,
     * shows Verify and arms a fresh SMS; a matching one does the reverse. This method only ever
     * enables the button; afterTextChanged disables it.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (mobileFirstSet) {
            mobileFirstSet = false
        } else {
            if ((s?.hashCode() ?: 0) == et_account_contact.text.hashCode()) {
                val phoneNumber: String? = preferenceProvider.getString("contact_number", "")
                if (et_account_contact.text.toString().trim() != phoneNumber) {
                    counterTimerVerified = true
                    imgCheck.visibility = View.GONE
                    tvAccountVerify.visibility = View.VISIBLE
                } else {
                    counterTimerVerified = false
                    imgCheck.visibility = View.VISIBLE
                    tvAccountVerify.visibility = View.GONE
                }
            }
            if (validateWithFocus()) {
                setEnableOrDisableToButton(true)
            }
        }
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        val id = v?.id
        // Errors are set only when a field loses focus, never on gaining it.
        if (!hasFocus) {
            setValidationErrorOnFocusChange(id)
        }
    }

    /**
     * Only flags an empty field; a non-empty field keeps any error it already shows.
     */
    private fun setValidationErrorOnFocusChange(id: Int?) {
        if (id == et_first_name.id) {
            if (et_first_name.text.isNullOrEmpty()) {
                et_first_name.error = getString(R.string.error_message_common_fields)
                return
            }
        }

        if (id == et_last_name.id) {
            if (et_last_name.text.isNullOrEmpty()) {
                et_last_name.error = getString(R.string.error_message_common_fields)
                return
            }
        }

        if (id == et_account_contact.id) {
            if (et_account_contact.text.isNullOrEmpty()) {
                et_account_contact.error = getString(R.string.error_message_common_fields)
                return
            }
        }


    }

    /**
     * Enabled state and background move together: red when enabled, gray when disabled.
     */
    private fun setEnableOrDisableToButton(enabled: Boolean) {
        if (enabled) {
            btn_save_changes.isEnabled = true
            btn_save_changes.background = ContextCompat.getDrawable(this, R.drawable.bg_button_red)
        } else {
            btn_save_changes.isEnabled = false
            btn_save_changes.background = ContextCompat.getDrawable(this, R.drawable.bg_button_gray)
        }
    }

    /**
     * Requires exactly the country's digit count before an OTP is requested; empty input or a
     * wrong length marks the field instead.
     */
    fun onVerifyClicked(view: View) {
        if (et_account_contact.text.toString().isNotEmpty()) {
            // Country ids 1 (9 digits) and 2 (8 digits) are checked directly. Any other country
            // is checked against mobileMaxLength.
            when (spn_country.selectedItemPosition + 1) {
                1 -> {
                    if (et_account_contact.text.toString().length == 9) {
                        onSendVerify()
                    } else {
                        onContactNumberError()
                    }
                }
                2 -> if (et_account_contact.text.toString().length == 8) {
                    onSendVerify()
                } else {
                    onContactNumberError()
                }
                else -> if (et_account_contact.text.toString().length == mobileMaxLength) {
                    onSendVerify()
                } else {
                    onContactNumberError()
                }
            }
        } else {
            onContactNumberError()
        }
    }

    private fun onContactNumberError() {
        et_account_contact.error = getString(R.string.error_message_common_fields)
    }

    /**
     * A fresh request resets the countdown to two minutes and sends an SMS; otherwise the dialog
     * reopens with the remaining time saved by the last tick (default two minutes) and no SMS is
     * sent.
     */
    fun onSendVerify() {
        if (counterTimerVerified) {
            counterTimer = 2 * 60 * 1000L
            viewModel.sendSmsWithOtp(getMobileNumberWithCode())
        } else {
            counterTimer = preferenceProvider.getLong("count_down_timer", 2 * 60 * 1000L)
            showVerifyDialog()
        }

    }

    private fun getMobileNumberWithCode(): String {
        // Drops the first character of the dial-code label and joins the digits, e.g. label "+1"
        // with "2345" gives "12345".
        val countryCode = tv_contact_key.text.toString().substring(1)
        return countryCode + et_account_contact?.text.toString()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        // Stops the countdown so no tick runs after the activity is gone.
        if (::timer.isInitialized) timer.cancel()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Each call builds a new dialog that can't be cancelled by back or outside taps; it closes
     * through the close icon, OTP success, or the next send-OTP response.
     */
    private fun showVerifyDialog() {
        verifyDialog = Dialog(this)
        verifyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        verifyDialog.setCancelable(false)
        verifyDialog.setContentView(R.layout.view_dialog_verify_otp)
        verifyDialog.tvNumber.text = getMobileNumberWithCode()

        verifyDialog.etVerificationCode.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Submit is enabled only while a code is entered, with its background swapped to
                // match.
                verifyDialog.btnVerifyOTPSubmit.isEnabled = verifyDialog.etVerificationCode.text.isNotEmpty()
                if (!verifyDialog.btnVerifyOTPSubmit.isEnabled) {
                    verifyDialog.btnVerifyOTPSubmit.background = ContextCompat.getDrawable(this@AccountInformationActivity, R.drawable.bg_button_gray)
                } else {
                    verifyDialog.btnVerifyOTPSubmit.background = ContextCompat.getDrawable(this@AccountInformationActivity, R.drawable.bg_button_red)
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

        })
        // Starts the countdown from counterTimer, which the caller has set beforehand.
        showTimer()
        // Resend restarts the two-minute count and requests another SMS; the response observer
        // then replaces this dialog.
        verifyDialog.tvResendOTP.setOnClickListener {
            counterTimer = 2 * 60 * 1000L
            viewModel.sendSmsWithOtp(getMobileNumberWithCode())
        }
        verifyDialog.btnVerifyOTPSubmit.setOnClickListener {
            val verifyOTPRequest = VerifyOTPRequest()
            verifyOTPRequest.mobileNumber = getMobileNumberWithCode()
            // The entered code is upper-cased before it is sent.
            verifyOTPRequest.otpCode = verifyDialog.etVerificationCode.text.toString().toUpperCase()
            verifyOTPRequest.id = userId
            viewModel.verifyMobileNumberOTP(verifyOTPRequest)
        }
        // Closing sets counterTimerVerified to false, so the next Verify resumes the saved
        // countdown instead of sending a new SMS; timer is initialized here because showTimer ran
        // earlier in this method.
        verifyDialog.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            counterTimerVerified = false
            timer.cancel()
            verifyDialog.dismiss()

        }
        verifyDialog.show()
    }

    /**
     * Ticks once a second and shows minutes and remaining seconds unpadded, e.g. 75000 ms → 1
     * minute, 75 - 60 = 15 seconds → "1 : 15". Each tick stores the remaining milliseconds under
     * "count_down_timer" for onSendVerify to resume from.
     */
    private fun showTimer() {
        timer = object : CountDownTimer(counterTimer, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                verifyDialog.tvTime.text = String.format(
                    "%d : %d",
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                    )
                )
                preferenceProvider.putLong("count_down_timer", millisUntilFinished)
            }

            // When time runs out, the clock is hidden and Resend is enabled and turned dark red.
            override fun onFinish() {

                verifyDialog.tvTime.visibility = View.GONE
                verifyDialog.tvResendOTP.isEnabled = true
                verifyDialog.tvResendOTP.setTextColor(ContextCompat.getColor(this@AccountInformationActivity, R.color.red_dark))

            }
        }.start()


    }
}
