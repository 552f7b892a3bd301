/*
 * Runs the individual sign-up screen. It collects name, email, password, confirmation, country and
 * mobile number, and requires the mobile number to be confirmed by an SMS code before
 * registration. Every text change and focus change re-runs a silent check that turns the register
 * button on or off. `onCreate` starts a fixed chain of calls: listeners, then view-model
 * observers, then the country spinner, then the label views. After registration succeeds, the
 * screen logs in with the same credentials, saves the login, sends the FCM token, and closes only
 * when the token response arrives. The OTP state is shared across the verify dialog, the timer and
 * validation: `verifiedMobileNumber`, `isOtpVerified`, `counterTimer` and `counterTimerVerified`.
 */
package com.app.almawashi.ui.individual.register

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputFilter
import android.text.InputFilter.LengthFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.AdapterView.OnItemSelectedListener
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.app.almawashi.R
import com.app.almawashi.data.network.request.individual.login.LoginRequest
import com.app.almawashi.data.network.request.individual.register.RegisterRequest
import com.app.almawashi.data.network.request.individual.register.VerifyOTPRequest
import com.app.almawashi.data.network.response.individual.login.LoginResponse
import com.app.almawashi.data.network.response.individual.register.city.PayloadItem
import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.ui.base.BaseActivity
import com.app.almawashi.ui.login.LoginActivity
import com.app.almawashi.utils.CartQuantityHelper
import com.app.almawashi.utils.LoginStatusChangedHelper
import com.app.almawashi.utils.RefreshDashboardHelper
import com.app.almawashi.utils.ValidationUtils

import io.paperdb.Paper

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_register.*
import kotlinx.android.synthetic.main.view_dialog_verify_otp.*

import org.greenrobot.eventbus.EventBus
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

import st.lowlevel.storo.Storo

class RegisterActivity : BaseActivity(), KodeinAware, TextWatcher, View.OnFocusChangeListener {
    override val kodein by closestKodein()
    /**
     * Injected through Kodein and used once in onCreate to build the view model.
     */
    private val registerModelFactory: RegisterModelFactory by instance()
    private val preferenceProvider: PreferenceProvider by instance()
    private var adapter: ArrayAdapter<String>? = null
    private lateinit var viewModel: RegisterViewModel
    /**
     * Assigned only inside showTimer, so the verify-response observer and onDestroy check
     * isInitialized before cancelling it.
     */
    private lateinit var timer: CountDownTimer
    /**
     * showVerifyDialog replaces this with a new Dialog each time. The instance made in onCreate
     * exists so that dismiss calls are valid before any dialog has been shown.
     */
    private lateinit var verifyDialog: Dialog
    private var cityId: Int = 0
    /**
     * Filled by the cities observer, with a placeholder item inserted at index 0.
     */
    private var cityPayloadList: MutableList<PayloadItem> = mutableListOf()
    private var mutableList: MutableList<String> = mutableListOf()
    /**
     * Works together with verifiedMobileNumber: the mobile counts as verified only while this is
     * true and the field text equals that stored number. Typing a different number keeps this flag
     * set, but the number comparison then fails.
     */
    private var isOtpVerified: Boolean = false
    private var verifiedMobileNumber: String = ""
    /**
     * Countdown length in milliseconds (120 * 1000 = 120000 ms, two minutes). It is reset for a
     * fresh SMS or restored from the saved remaining time when the dialog is reopened.
     */
    private var counterTimer = 120 * 1000L
    /**
     * True means the next verify tap sends a new SMS. False means it reopens the dialog with the
     * stored remaining time. It is set by onTextChanged and by the dialog's close button.
     */
    private var counterTimerVerified = true
    /**
     * Required digit count for the selected country (9 or 8). It is used as the input length
     * filter and in both validators.
     */
    private var mobileMaxLength = 9


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideStatusBar()

        // Created before any observer exists, because the send-OTP observer calls dismiss on this
        // field before any real dialog has been built.
        verifyDialog = Dialog(this)
        setContentView(R.layout.activity_register)

        // The view model must exist before initViewModel registers its observers further down the
        // call chain.
        viewModel = ViewModelProviders.of(
            this, registerModelFactory
        ).get(
            RegisterViewModel::class.java
        )

        // Starts the chain onTextChangedListener → initialiseEdittextFocus → initViewModel →
        // loadCountrySpinnerData → hideViews.
        onTextChangedListener()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, RegisterActivity::class.java))
        }
    }

    /**
     * The activity itself is the watcher for all seven fields, so onTextChanged and
     * afterTextChanged run for every keystroke in any of them.
     */
    private fun onTextChangedListener() {

        et_first_name.addTextChangedListener(this)
        et_last_name.addTextChangedListener(this)
        et_user_name.addTextChangedListener(this)
        et_register_email.addTextChangedListener(this)
        et_password.addTextChangedListener(this)
        et_confirm_password.addTextChangedListener(this)
        et_contact.addTextChangedListener(this)
        initialiseEdittextFocus()
    }

    private fun initialiseEdittextFocus() {

        et_first_name.onFocusChangeListener = this
        et_last_name.onFocusChangeListener = this
        et_user_name.onFocusChangeListener = this
        et_register_email.onFocusChangeListener = this
        et_password.onFocusChangeListener = this
        et_confirm_password.onFocusChangeListener = this
        et_contact.onFocusChangeListener = this
        initViewModel()
    }

    @SuppressLint("SetTextI18n")
    private fun initViewModel() {

        // A successful registration does not end the screen. It triggers an automatic login with
        // the same email and password.
        viewModel.registerResponseLiveData.observe(this, Observer { response ->
            if (response == null) return@Observer
            Toast.makeText(
                this,
                response.message,
                Toast.LENGTH_LONG
            ).show()
            onIndividualRegisterSuccess()
        })

        viewModel.showLoading.observe(this, Observer {
            registerProgressBar.visibility = if (it) View.VISIBLE else View.GONE
        })

        viewModel.showError.observe(this, Observer {
            if (it == null) return@Observer
            ValidationUtils.showToast(this, getString(R.string.fail), it.toString())
        })

        viewModel.loginResponseLiveData.observe(this, Observer { response ->
            if (response == null) return@Observer
            onLoginSuccess(response)
        })

        // Last step of the register → login → FCM token chain. The screen closes only once this
        // response arrives.
        viewModel.setFCMTokenResponseLiveData.observe(this, Observer { response ->
            if (response == null) return@Observer
            finish()
        })

        viewModel.getCitiesLiveDate.observe(this, Observer { response ->

            if (response == null) return@Observer

            if (response.payload != null) {
                // The payload is copied, and then an item with id 0 and the "select city" text is
                // inserted at position 0, so index 0 always acts as the prompt.
                cityPayloadList = (response.payload as MutableList<PayloadItem>).toMutableList()
                cityPayloadList.add(
                    0,
                    PayloadItem("", getString(R.string.select_city), 0, 0, "", 0)
                )
            }
        })

        viewModel.sendOTPResponseLiveData.observe(this, Observer { response ->

            if (response == null) return@Observer

            // Any dialog already open is dismissed first, because showVerifyDialog builds a new
            // one. Without this, a resend from inside the dialog would stack two dialogs.
            verifyDialog.dismiss()
            // Codes 0, 1 and any unknown code open the code-entry dialog. Code 2 marks the number
            // as verified without a code. Code 3 only shows the toast below.
            when (response.responseCode) {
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

            // Runs for every response code, including code 3.
            ValidationUtils.showToast(this, getString(R.string.info), response.message)
        })


        // Any non-null response stops the countdown, records the current number as verified and
        // closes the dialog.
        viewModel.verifyOTPResponseLiveData.observe(this, Observer { response ->

            if (response == null) return@Observer

            ValidationUtils.showToast(this, getString(R.string.info), response.message.toString())
            if (::timer.isInitialized) timer.cancel()
            onMobileSuccessfullyVerified()
            verifyDialog.dismiss()
        })

        // Called after the observers are registered. The spinner's initial selection fires its
        // listener and clears the contact field.
        loadCountrySpinnerData()
        hideViews()
    }

    /**
     * Registration starts only when the full validate pass succeeds. The country and cart check
     * happens next, in onValidateSuccess.
     */
    fun onRegisterNowClicked(view: View) {
        if (validate()) {
            onValidateSuccess()
        }
    }

    fun onLoginClicked(view: View) {
        LoginActivity.start(this)
    }

    fun onArrowBackClicked(view: View) {
        finish()
    }

    @SuppressLint("SetTextI18n")
    fun validate(): Boolean {
        var valid = true

        val email = et_register_email.text.toString()
        val password = et_password.text.toString()
        val confirm = et_confirm_password.text.toString()
        val mobileNumber = et_contact.text.toString()
        var firstName = et_first_name.text.toString()
        val lastName = et_last_name.text.toString()


        // Called for its side effect as well: it sets or clears the error on the contact field.
        if (!checkMobileValidation(mobileNumber, mobileMaxLength)) {
            valid = false
        }
        when {
            TextUtils.isEmpty(firstName) -> {
                et_first_name.error = getString(R.string.error_message_firstname)
                valid = false
            }
            else -> et_first_name.error = null
        }

        when {
            TextUtils.isEmpty(lastName) -> {
                et_last_name.error = getString(R.string.error_message_lastname)
                valid = false
            }
            else -> et_last_name.error = null
        }


        when {
            !ValidationUtils.isValidEmailAddress(email) -> {
                et_register_email.error = getString(R.string.error_message_email)
                valid = false
            }
            else -> et_register_email.error = null
        }

        when {
            !ValidationUtils.isValidPassword(password) -> {
                et_password.error = getString(R.string.error_message_password)
                valid = false
            }
            else -> et_password.error = null
        }

        when {
            // An invalid confirmation that also differs from the password shows the mismatch
            // message. An invalid one that matches shows the format message. A valid one that
            // differs falls through to the mismatch branch below.
            !ValidationUtils.isValidPassword(confirm) -> {
                when {
                    confirm != password -> {
                        et_confirm_password.error = getString(R.string.error_message_password_1)
                    }
                    else -> {
                        et_confirm_password.error = getString(R.string.error_message_password)
                    }
                }
                valid = false
            }
            confirm != password -> {
                et_confirm_password.error = getString(R.string.error_message_password_1)
                valid = false
            }
            else -> et_confirm_password.error = null
        }

        // The checkbox has no field error, so a toast is the only feedback.
        if (checkbox_privacy_policy.isChecked.not()) {
            valid = false
            ValidationUtils.showToast(
                this,
                getString(R.string.info),
                getString(R.string.error_privacy_policy)
            )
        }

        return valid
    }


    /**
     * Checks length first, then verification. For example, with a limit of 8 and "12345678"
     * verified: "12345678" passes, "1234567" gets the length error, and "12345679" gets the
     * verify-mobile error.
     */
    private fun checkMobileValidation(mobileNumber: String, mobileNumLenght: Int): Boolean {
        return when {
            mobileNumber.length != mobileNumLenght -> {
                et_contact.error = getString(R.string.error_message_mobile)
                false
            }
            mobileNumber == verifiedMobileNumber && isOtpVerified -> {
                et_contact.error = null
                true
            }
            else -> {
                et_contact.error = getString(R.string.error_message_verifymobile)
                false
            }
        }
    }

    /**
     * Reached from the verify-OTP response and from send-OTP response code 2. The number recorded
     * is whatever the contact field holds at that moment.
     */
    private fun onMobileSuccessfullyVerified() {
        verifiedMobileNumber = et_contact.text.toString()
        et_contact.error = null
        isOtpVerified = true
        imgCheck.visibility = View.VISIBLE
        tvVerify.visibility = View.GONE
        // The button turns on only if every other field is valid as well.
        if (validateWithFocus()) {
            setEnableOrDisableToButton(true)
        }
    }

    /**
     * The false branch only swaps the background to gray and does not change isEnabled.
     */
    private fun setEnableOrDisableToButton(enable: Boolean) {
        if (enable) {
            btn_register.isEnabled = true
            btn_register.background = ContextCompat.getDrawable(this, R.drawable.bg_button_red)
        } else {
            btn_register.background = ContextCompat.getDrawable(this, R.drawable.bg_button_gray)
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        // Only the contact field toggles the verify link and the check icon
        when (s.hashCode()) {
            // The shared watcher tells which field changed by comparing the hash of the changed
            // text with the hash of the contact field's Editable.
            et_contact.text.hashCode() -> {
                // There are three states. A full-length number that is not yet verified shows the
                // verify link, and the next tap sends a new SMS. A full-length number equal to the
                // verified one shows the check icon and resumes the saved timer. Any shorter input
                // hides both.
                if (et_contact.text.toString().length == mobileMaxLength) {
                    if (et_contact.text.toString().trim() != verifiedMobileNumber) {
                        counterTimerVerified = true
                        imgCheck.visibility = View.GONE
                        tvVerify.visibility = View.VISIBLE
                    } else {
                        counterTimerVerified = false
                        imgCheck.visibility = View.VISIBLE
                        tvVerify.visibility = View.GONE
                    }
                } else {
                    counterTimerVerified = false
                    imgCheck.visibility = View.GONE
                    tvVerify.visibility = View.GONE
                }
            }

        }

        val password = et_password.text.toString()
        val confirmPassword = et_confirm_password.text.toString()

        // Password errors are cleared here as soon as both fields are valid and equal. The errors
        // themselves are set only by validate and onFocusChange.
        if (ValidationUtils.isValidPassword(password) && password == confirmPassword) {
            et_password.error = null
            et_confirm_password.error = null
        }

        if (validateWithFocus()) {
            setEnableOrDisableToButton(true)
        }

    }
    /**
     * Unlike onTextChanged, this recomputes in both directions, so the button also turns gray as
     * soon as any field becomes invalid.
     */
    override fun afterTextChanged(s: Editable?) {
        if (validateWithFocus()) {
            setEnableOrDisableToButton(true)
        } else {
            setEnableOrDisableToButton(false)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * Silent version of validate: it sets no errors and ignores the privacy checkbox. It only
     * decides the button state.
     */
    private fun validateWithFocus(): Boolean {
        val email = et_register_email.text.toString()
        val password = et_password.text.toString()
        val confirm = et_confirm_password.text.toString()
        val mobileNumber = et_contact.text.toString()
        val firstName = et_first_name.text.toString()
        val lastName = et_last_name.text.toString()

        return when {
            TextUtils.isEmpty(firstName) -> false
            TextUtils.isEmpty(lastName) -> false
            !ValidationUtils.isValidEmailAddress(email) -> false
            !ValidationUtils.isValidPassword(password) -> false
            !ValidationUtils.isValidPassword(confirm) -> false
            confirm != password -> false
            // The mobile number must be full length, identical to the verified number, and have
            // the verified flag set. Editing even one digit after verification fails here.
            mobileNumber.length != mobileMaxLength || mobileNumber != verifiedMobileNumber || !isOtpVerified -> false
            else -> true
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onFocusChange(view: View?, hasFocus: Boolean) {

        val id = view?.id

        if (validateWithFocus()) {
            setEnableOrDisableToButton(true)
        } else {

            setEnableOrDisableToButton(false)

            val email = et_register_email.text.toString()
            val password = et_password.text.toString()
            val confirm = et_confirm_password.text.toString()
            val mobileNumber = et_contact.text.toString()
            val firstName = et_first_name.text.toString()
            val lastName = et_last_name.text.toString()

            when {
                id == et_first_name.id && !hasFocus -> {
                    if (TextUtils.isEmpty(firstName)) {
                        et_first_name.error = getString(R.string.error_message_firstname)
                    } else {
                        et_first_name.error = null
                    }
                }
                id == et_last_name.id && !hasFocus -> {
                    if (TextUtils.isEmpty(lastName)) {
                        et_last_name.error = getString(R.string.error_message_lastname)
                    } else {
                        et_last_name.error = null
                    }
                }
                id == et_register_email.id && !hasFocus -> {
                    if (!ValidationUtils.isValidEmailAddress(email)) {
                        et_register_email.error = getString(R.string.error_message_email)
                    } else {
                        et_register_email.error = null
                    }
                }

                id == et_password.id && !hasFocus -> {
                    if (!ValidationUtils.isValidPassword(password)) {
                        et_password.error = getString(R.string.error_message_password)
                    } else {
                        et_password.error = null
                        // Leaving a valid password field also clears a stale confirmation error
                        // once the two match.
                        if (password == confirm) {
                            et_confirm_password.error = null
                        }
                    }
                }

                id == et_confirm_password.id && !hasFocus -> {
                    if (!ValidationUtils.isValidPassword(confirm)) {
                        if (confirm != password) {
                            et_confirm_password.error = getString(R.string.error_message_password_1)
                        } else {
                            et_confirm_password.error = getString(R.string.error_message_password)
                        }
                    } else if (confirm != password) {
                        et_confirm_password.error = getString(R.string.error_message_password_1)
                    } else {
                        et_confirm_password.error = null
                    }
                }

                // Reuses checkMobileValidation so the contact field shows the same length or
                // verify messages as a full validate.
                id == et_contact.id && !hasFocus -> {
                    checkMobileValidation(mobileNumber, mobileMaxLength)
                }
            }
        }
    }


    private fun setValidationErrorOnFocusChange(integer: Int?) {

        if (integer != null && integer == et_first_name.id) {
            val firstName = et_first_name.text
            if (firstName.isEmpty()) {
                et_first_name.error = getString(R.string.error_message_common_fields)
                return
            }
        }

        if (integer != null && integer == et_last_name.id) {
            val firstName = et_last_name.text
            if (firstName.isEmpty()) {
                et_last_name.error = getString(R.string.error_message_common_fields)
                return
            }
        }

        if (integer != null && integer == et_register_email.id) {
            val email = et_register_email.text
            if (email.isEmpty()) {
                et_register_email.error = getString(R.string.error_message_common_fields)
                return
            }
        }


        if (integer != null && integer == et_password.id) {
            val password = et_password.text
            if (password.isEmpty()) {
                et_password.error = getString(R.string.error_message_common_fields)
                return
            }
        }

        if (integer != null && integer == et_confirm_password.id) {
            val confirmPassword = et_confirm_password.text
            if (confirmPassword.isEmpty()) {
                et_confirm_password.error = getString(R.string.error_message_common_fields)
                return
            }
        }

        if (integer != null && integer == et_contact.id) {
            val contact = et_contact.text
            if (contact.isEmpty()) {
                et_contact.error = getString(R.string.error_message_common_fields)
                return
            }
        }
    }

    private fun onRegisterFailed() {
        ValidationUtils.showToast(
            this,
            getString(R.string.fail),
            getString(R.string.error_registration_failed)
        )
    }

    private fun hideViews() {
        tv_delivery_login.visibility = View.GONE
        img_arrow_back.setImageResource(R.drawable.ic_close_white)


        displayMandatoryViews()
    }

    private fun displayMandatoryViews() {
        ValidationUtils.setColorToViews(this, getString(R.string.firstname), tv_first_name)
        ValidationUtils.setColorToViews(this, getString(R.string.lastname), tvlast_name)
        ValidationUtils.setColorToViews(this, getString(R.string.email_register), tv_register_email)
        ValidationUtils.setColorToViews(
            this,
            getString(R.string.password_register),
            tv_register_password
        )
        ValidationUtils.setColorToViews(this, getString(R.string.confirmpassword), tv_confirm_password)
        ValidationUtils.setColorToViews(this, getString(R.string.country_register), tv_country)
        ValidationUtils.setColorToViews(this, getString(R.string.contact_register), tvContact)
        ValidationUtils.setColorToViews(this, getString(R.string.city_register), tvRegisterCity)
    }


    private fun loadCountrySpinnerData() {

        // The labels come from R.array.countryList, and CountrySpinnerAdapter renders them.
        val values = resources.getStringArray(R.array.countryList)
        val countryAdapter = CountrySpinnerAdapter(this, values)

        countryAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)
        spinner_country.adapter = countryAdapter
        // The stored country_id is 1-based, and the spinner position is country_id − 1. With
        // nothing stored, the default 1 selects position 0. Any value other than 1 or 2 selects
        // position 2.
        when {
            preferenceProvider.getInt(
                "country_id",
                1
            ) == 1 -> spinner_country.setSelection(0)
            preferenceProvider.getInt(
                "country_id",
                1
            ) == 2 -> spinner_country.setSelection(1)
            else -> spinner_country.setSelection(2)
        }

        // Also fires for the programmatic setSelection above, so the dial-code label and length
        // limit are set when the screen opens.
        spinner_country.onItemSelectedListener = object : OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                when (position) {
                    0 -> {
                        tv_contact_id.text = getString(R.string.uae_code_id)
                        // Positions 0 and 2 use 9 digits and position 1 uses 8. onVerifyClicked
                        // repeats these same lengths per country.
                        mobileMaxLength = 9
                    }
                    1 -> {
                        tv_contact_id.text = getString(R.string.kuwait_code_id)
                        mobileMaxLength = 8
                    }
                    else -> {
                        tv_contact_id.text = getString(R.string.south_africa_code_id)
                        mobileMaxLength = 9
                    }
                }

                // Replaces every filter on the contact field with one LengthFilter, so extra
                // digits cannot be typed.
                et_contact.filters = arrayOf<InputFilter>(LengthFilter(mobileMaxLength))
                // Changing the country clears the number. The clear fires onTextChanged, which
                // hides both the verify link and the check icon.
                et_contact.text.clear()
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }
    }

    private fun onIndividualRegisterSuccess() {
        // guestLogin 0 sends this as a normal account login, using the email and password just
        // registered.
        val loginRequest = LoginRequest(
            email = et_register_email?.text.toString(), password = et_password?.text.toString(),
            guestLogin = 0,
            deviceName = ValidationUtils.getModelName()
        )
        viewModel.loginUser(loginRequest)
    }

    private fun onValidateSuccess() {
        // country_id is the country stored before this registration. It is compared with the
        // spinner position + 1.
        val selectedCountry = preferenceProvider.getInt("country_id", 1)
        val currentCartQuantity =
            preferenceProvider.getInt("user_cart_quantity", 0)

        // The prompt appears only when the country changes and the cart is not empty. For example,
        // stored 1, position 1 selected and cart quantity 3 gives 2 ≠ 1 with 3 > 0, so the dialog
        // asks. Answering "no" stops registration.
        if (spinner_country.selectedItemPosition + 1 != selectedCountry && currentCartQuantity > 0) {
            val builder = AlertDialog.Builder(this, R.style.AlertDialogTheme)
            builder.setMessage(getString(R.string.register_cart_different))
                .setPositiveButton(R.string.yes) { dialog, which ->
                    Storo.delete("cart_items")
                    // The cart is deleted from both Storo and Paper stores. The quantity is reset,
                    // and CartQuantityHelper is posted so other screens update their counts.
                    Paper.book().delete("cart_items")
                    preferenceProvider.putInt("user_cart_quantity", 0)
                    EventBus.getDefault().post(CartQuantityHelper())
                    preferenceProvider.putInt("country_id", spinner_country.selectedItemPosition + 1)
                    registerEndPoint()
                }
                .setNegativeButton(R.string.no) { dialog, which ->
                    dialog.dismiss()
                }
                .setIcon(android.R.drawable.ic_dialog_alert).show()
        } else {
            registerEndPoint()
        }
    }

    private fun registerEndPoint() {
        // The chosen country is saved before the request is sent. countryCode below uses the same
        // position + 1 value.
        preferenceProvider.putInt("country_id", spinner_country.selectedItemPosition + 1)
        val registerRequest = RegisterRequest(emailId = et_register_email?.text.toString(),
            emailAddress =  null,
            password = et_password?.text.toString(),
            firstName = et_first_name?.text.toString(),
            lastName = et_last_name?.text.toString(),
            countryCode = spinner_country.selectedItemPosition + 1,
            primaryMobile = getMobileNumberWithCode())

        // Only the local digits are stored, without the dial code added by
        // getMobileNumberWithCode.
        preferenceProvider.putString("contact_number", et_contact.text.toString())
        viewModel.individualRegistrationUser(registerRequest)
    }

    /**
     * The screen is not finished here. finish happens in the FCM token observer once
     * setFCMTokenForIndivUser responds.
     */
    private fun onLoginSuccess(loginResponse: LoginResponse) {
        viewModel.saveLoginData(loginResponse, preferenceProvider)
        val requestData = viewModel.setFCMTokenRequestData()
        viewModel.setFCMTokenForIndivUser(requestData)
        // The event carries a new, empty LoginResponse, not the response received above.
        EventBus.getDefault().post(LoginStatusChangedHelper(LoginResponse()))
        EventBus.getDefault().post(RefreshDashboardHelper())
    }

    /**
     * Spinner positions 1 to 3 map to lengths 9, 8 and 9. A wrong length, or an empty field, shows
     * the common-field error instead of sending an SMS.
     */
    fun onVerifyClicked(view: View?) {

        if (et_contact.text.toString().isNotEmpty()) {
            when (spinner_country.selectedItemPosition + 1) {
                1 -> {
                    if (et_contact.text.toString().length == 9) {
                        onSendVerify()
                    } else {
                        onContactNumberError()
                    }
                }
                2 -> {
                    if (et_contact.text.toString().length == 8) {
                        onSendVerify()
                    } else {
                        onContactNumberError()
                    }
                }

                3 -> {
                    if (et_contact.text.toString().length == 9) {
                        onSendVerify()
                    } else {
                        onContactNumberError()
                    }
                }
            }
        } else {
            onContactNumberError()
        }
    }

    private fun onContactNumberError() {
        et_contact.error = getString(R.string.error_message_common_fields)
    }

    /**
     * With counterTimerVerified true, the timer resets to 120 s and a new SMS is requested, and
     * the send-OTP observer opens the dialog. Otherwise the remaining time saved by onTick is
     * restored and the dialog reopens without a new SMS.
     */
    private fun onSendVerify() {
        if (counterTimerVerified) {
            counterTimer = 120 * 1000L
            viewModel.sendSmsWithOtp(getMobileNumberWithCode())
        } else {
            counterTimer =
                preferenceProvider.getLong("count_down_timer", 120 * 1000L)
            showVerifyDialog()
        }
    }

    private fun getMobileNumberWithCode(): String {
        // The first character of the dial-code label is dropped and the typed digits are appended.
        // The result is the number used for the SMS, for verification and for registration.
        return tv_contact_id.text.toString().substring(1) + et_contact?.text.toString()
    }


    fun onPrivacyPolicyClicked(view: View) {
        val i = Intent(Intent.ACTION_VIEW)
        i.data = Uri.parse("https://www.shop.example/Portal/PrivacyPolicy")
        startActivity(i)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        // The timer is cancelled so its ticks stop writing to the dialog and to preferences after
        // the activity is gone.
        if (::timer.isInitialized) timer.cancel()
        super.onDestroy()
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)


    }


    private fun showVerifyDialog() {

        // A fresh dialog is built on each call. It cannot be cancelled by back or an outside tap,
        // so the close icon is the only way out.
        verifyDialog = Dialog(this)
        verifyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        verifyDialog.setCancelable(false)
        verifyDialog.setContentView(R.layout.view_dialog_verify_otp)

        verifyDialog.tvNumber.text = getMobileNumberWithCode()
        verifyDialog.etVerificationCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // The submit button is enabled and coloured red only while a code has been typed.
                // Otherwise it is gray.
                verifyDialog.btnVerifyOTPSubmit.isEnabled = verifyDialog.etVerificationCode.text.isNotEmpty()

                if (verifyDialog.btnVerifyOTPSubmit.isEnabled) {
                    verifyDialog.btnVerifyOTPSubmit.background =
                        ContextCompat.getDrawable(this@RegisterActivity, R.drawable.bg_button_red)
                } else {
                    verifyDialog.btnVerifyOTPSubmit.background =
                        ContextCompat.getDrawable(this@RegisterActivity, R.drawable.bg_button_gray)
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // The countdown starts from counterTimer, which is either the full 120 s or the restored
        // remaining time.
        showTimer()
        verifyDialog.tvResendOTP.setOnClickListener {
            // Only counterTimer is reset here. The running timer continues until the send-OTP
            // observer dismisses this dialog and builds a new one with its own timer.
            counterTimer = 120 * 1000L
            viewModel.sendSmsWithOtp(getMobileNumberWithCode())
        }

        verifyDialog.btnVerifyOTPSubmit.setOnClickListener {
            val verifyOtpRequest = VerifyOTPRequest()
            verifyOtpRequest.mobileNumber = getMobileNumberWithCode()
            verifyOtpRequest.otpCode = verifyDialog.etVerificationCode.text.toString()
            viewModel.verifyMobileNumberOTP(verifyOtpRequest)
        }

        verifyDialog.imgClose.setOnClickListener {
            // Setting counterTimerVerified to false makes the next verify tap reopen the dialog
            // with the saved remaining time instead of sending another SMS.
            counterTimerVerified = false
            timer.cancel()
            verifyDialog.dismiss()
        }

        verifyDialog.show()

    }

    private fun showTimer() {

        // Ticks every 1000 ms and replaces the timer field, so later cancel calls reach the latest
        // countdown.
        timer = object : CountDownTimer(counterTimer, 1000) {

            override fun onFinish() {
                // When time runs out, the countdown text is hidden and resend is enabled and
                // coloured red.
                verifyDialog.tvTime.visibility = View.GONE
                verifyDialog.tvResendOTP.isEnabled = true
                verifyDialog.tvResendOTP.setTextColor(
                    ContextCompat.getColor(
                        this@RegisterActivity,
                        R.color.red_dark
                    )
                )
            }

            @SuppressLint("DefaultLocale")
            override fun onTick(millisUntilFinished: Long) {
                // Shown as minutes and leftover seconds without zero padding. For example, 95000
                // ms gives 1 minute and 95 − 60 = 35 seconds, shown as "1 : 35", and 65000 ms
                // shows "1 : 5".
                verifyDialog.tvTime.text = String.format(
                    "%d : %d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),

                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -

                            TimeUnit.MINUTES.toSeconds(
                                TimeUnit.MILLISECONDS.toMinutes(
                                    millisUntilFinished
                                )

                            )
                )
                // The remaining time is saved on every tick so onSendVerify can resume from it
                // after the dialog is closed.
                preferenceProvider.putLong("count_down_timer", millisUntilFinished)
            }
        }.start()
    }
}
