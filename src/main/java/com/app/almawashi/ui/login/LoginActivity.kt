/*
 * Runs one login screen in three modes: customer by e-mail, and delivery or logistics employee by
 * user name. The flags isDeliveryLogin and isLogisticsLogin are set by the mode links and steer
 * validation, the request that is built and the view-model call. LiveData observers take the
 * replies. A customer success saves login data, registers the FCM token and posts EventBus events.
 * An employee success stores the user id and token expiry, then registers the token. The token
 * reply opens the matching dashboard and closes the screen, while text and focus listeners keep
 * the button and field errors in sync.
 */
package com.app.almawashi.ui.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.app.almawashi.R
import com.app.almawashi.data.network.request.individual.login.LoginRequest
import com.app.almawashi.data.network.response.delivery.login.DeliveryLoginResponse
import com.app.almawashi.data.network.response.individual.login.LoginResponse
import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.ui.base.BaseActivity
import com.app.almawashi.ui.delivery.dashboard.DeliveryDashboardActivity
import com.app.almawashi.ui.individual.forgotpassword.ForgotPasswordActivity
import com.app.almawashi.ui.individual.register.RegisterActivity
import com.app.almawashi.ui.logistics.LogisticsDashboardActivity
import com.app.almawashi.ui.views.CustomButton
import com.app.almawashi.ui.views.CustomEdittext
import com.app.almawashi.ui.views.CustomTextView
import com.app.almawashi.utils.LoginStatusChangedHelper
import com.app.almawashi.utils.RefreshDashboardHelper
import com.app.almawashi.utils.ValidationUtils

import org.greenrobot.eventbus.EventBus
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

/**
 * Acts as the TextWatcher and focus listener for both input fields, so each callback has to work
 * out which field fired it.
 */
class LoginActivity : BaseActivity(), KodeinAware, TextWatcher, View.OnFocusChangeListener {
    override val kodein by closestKodein()
    private val loginModelFactory: LoginModelFactory by instance()
    private val preferenceProvider: PreferenceProvider by instance()
    private lateinit var viewModel: LoginViewModel
    private lateinit var loginRequest: LoginRequest
    /**
     * When both flags are false the screen is in customer mode; wherever both are checked,
     * delivery is tested before logistics.
     */
    private var isDeliveryLogin: Boolean = false
    private var isLogisticsLogin: Boolean = false

    companion object {

        /**
         * Opens the screen in its default customer mode.
         */
        fun start(context: Context) {
            val intent = Intent(context, LoginActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideStatusBar()
        setContentView(R.layout.activity_login_customer_or_delivery)
        // Must run before onTextChangedListener, because that method calls initViewModel, which
        // observes this view model.
        viewModel = ViewModelProviders.of(this@LoginActivity, loginModelFactory).get(LoginViewModel::class.java)
        onTextChangedListener()
    }

    private fun onTextChangedListener() {
        findViewById<CustomEdittext>(R.id.et_email).addTextChangedListener(this)
        findViewById<CustomEdittext>(R.id.et_password).addTextChangedListener(this)
        findViewById<CustomEdittext>(R.id.et_email).onFocusChangeListener = this
        findViewById<CustomEdittext>(R.id.et_password).onFocusChangeListener = this
        // The comparison is case-sensitive and falls back to "EN". Only the exact value "AR" swaps
        // the back arrow for the forward-pointing drawable.
        if (preferenceProvider.getString("device_language", "EN").equals("AR", false)) {
            findViewById<ImageView>(R.id.img_arrow_back).setImageResource(R.drawable.ic_arrow_forward_white)
        }
        // The logistics link is hidden when the stored country code equals 3 and shown for every
        // other code.
        findViewById<CustomTextView>(R.id.tv_logistics_login).visibility = if (preferenceProvider.getCountryCode() == 3) View.GONE else View.VISIBLE
        initViewModel()
        // Switches to logistics mode and hides both mode links and the register row.
        // onArrowBackClicked only reverts delivery mode, so back in this mode closes the screen.
        findViewById<CustomTextView>(R.id.tv_logistics_login).setOnClickListener {
            findViewById<CustomTextView>(R.id.tv_email).text = getString(R.string.user_name)
            isDeliveryLogin = false
            isLogisticsLogin = true
            findViewById<ImageView>(R.id.img_bg).setImageResource(R.mipmap.deliverylogin)
            findViewById<CustomTextView>(R.id.tv_delivery_login).visibility = View.GONE
            findViewById<CustomTextView>(R.id.tv_logistics_login).visibility = View.GONE
            findViewById<LinearLayout>(R.id.linRegister).visibility = View.GONE
            clearEditableText()
        }
    }

    /**
     * Closes this screen before opening registration, so back from registration does not return
     * here.
     */
    fun onRegisterClicked(view: View) {
        finish()
        RegisterActivity.start(this@LoginActivity)
    }

    fun onLoginClicked(view: View) {
        // A failed check shows a toast in addition to the per-field errors set by validate.
        if (!validate()) {
            onLoginFailed()
        } else {
            onValidateSuccess()
        }
    }

    /**
     * Checks both fields without stopping at the first failure, so both errors can show together;
     * it returns false if either fails.
     */
    private fun validate(): Boolean {
        val email = findViewById<CustomEdittext>(R.id.et_email).text.toString()
        val password = findViewById<CustomEdittext>(R.id.et_password).text.toString()
        var valid = true

        // Employees log in with a user name, customers with an e-mail address
        if (isDeliveryLogin || isLogisticsLogin) {
            if (email.isEmpty()) {
                findViewById<CustomEdittext>(R.id.et_email).error = getString(R.string.error_message_username)
                valid = false
            } else {
                findViewById<CustomEdittext>(R.id.et_email).error = null
            }
        } else {
            if (email.isEmpty() || !ValidationUtils.isValidEmailAddress(email)) {
                findViewById<CustomEdittext>(R.id.et_email).error = getString(R.string.error_message_email)
                valid = false
            } else {
                findViewById<CustomEdittext>(R.id.et_email).error = null
            }
        }

        // The password is only checked for being non-empty, in every mode.
        if (password.isEmpty()) {
            findViewById<CustomEdittext>(R.id.et_password).error = getString(R.string.error_message_password)
            valid = false
        } else {
            findViewById<CustomEdittext>(R.id.et_password).error = null
        }
        return valid
    }

    private fun onLoginFailed() {
        ValidationUtils.showToast(this@LoginActivity, getString(R.string.fail), getString(R.string.error_login_failed))
    }

    /**
     * Registered once from onCreate with this activity as owner. Null values and replies with a
     * null payload are ignored.
     */
    private fun initViewModel() {
        viewModel.loginResponseLiveData.observe(this, Observer {
            if (it == null) return@Observer
            if (it.payload != null)
                onLoginSuccess(it)
        })
        viewModel.deliveryLoginResponseLiveData.observe(this, Observer {
            if (it == null) return@Observer
            if (it.payload != null) {
                // Only an explicit false is rejected. A null deliveryMan flag or null user info
                // counts as allowed and goes on to onDeliveryLoginSuccess.
                if (it.payload?.employeeUserInfo?.deliveryMan == false) {
                    ValidationUtils.showToast(this@LoginActivity, getString(R.string.fail), getString(R.string.invalid_username_password))
                } else {
                    onDeliveryLoginSuccess(it)

                }
            }
        })
        viewModel.logisticsLoginResponseLiveData.observe(this, Observer {
            if (it == null) return@Observer
            if (it.payload != null) {
                // Same rule for logistics: only logistics == false is rejected.
                if (it.payload?.employeeUserInfo?.logistics == false) {
                    ValidationUtils.showToast(this@LoginActivity, getString(R.string.fail), getString(R.string.invalid_username_password))
                } else {
                    onLogisticsLoginSuccess(it)

                }
            }
        })
        viewModel.showLoading.observe(this, Observer {
            val loginProgressBar = findViewById<ProgressBar>(R.id.loginProgressBar)
            // A true value shows the progress bar and false hides it.
            loginProgressBar.visibility = if (it) View.VISIBLE else View.GONE
        })
        viewModel.showError.observe(this, Observer {
            if (it == null) return@Observer
            ValidationUtils.showToast(this, getString(R.string.fail), it.toString())
        })
        // Fires after any token registration. Delivery and logistics open their dashboards; in
        // customer mode no branch matches and the screen just closes.
        viewModel.setFCMTokenResponseLiveData.observe(this, Observer {
            if (it == null) return@Observer
            when {
                isDeliveryLogin -> DeliveryDashboardActivity.start(this)
                isLogisticsLogin -> LogisticsDashboardActivity.start(this)
            }
            finish()
        })
    }

    /**
     * user_id is read after saveLoginData has run. A customer passes the id as the first argument
     * and 0 as the second, the reverse of the employee paths.
     */
    private fun onLoginSuccess(it: LoginResponse) {
        viewModel.saveLoginData(it, preferenceProvider)
        viewModel.setFCMTokenForIndivUser(viewModel.setFCMTokenRequestData(preferenceProvider.getInt("user_id",0),0))
        // Posts two events so other subscribers can react to the new login state and reload the
        // dashboard.
        EventBus.getDefault().post(LoginStatusChangedHelper(it))
        EventBus.getDefault().post(RefreshDashboardHelper())
    }

    private fun onDeliveryLoginSuccess(it: DeliveryLoginResponse) {
        // The !! throws if payload, employeeUserInfo or id is null. The stored id is then read
        // back just below for the token request.
        preferenceProvider.putInt("user_id", it.payload?.employeeUserInfo?.id!!)
        // The third argument is true for delivery and false for the logistics path below.
        viewModel.saveTokenExpirationDetails(it.payload, preferenceProvider, true)
        viewModel.setFCMTokenForIndivUser(viewModel.setFCMTokenRequestData(0,preferenceProvider.getInt("user_id",0)))

    }

    private fun onLogisticsLoginSuccess(it: DeliveryLoginResponse) {
        preferenceProvider.putInt("user_id", it.payload?.employeeUserInfo?.id!!)
        viewModel.saveTokenExpirationDetails(it.payload, preferenceProvider, false)
        viewModel.setFCMTokenForIndivUser(viewModel.setFCMTokenRequestData(0,preferenceProvider.getInt("user_id",0)))

    }

    /**
     * Builds a fresh request on each tap, so nothing carries over from an earlier attempt or mode.
     */
    private fun onValidateSuccess() {
        loginRequest = LoginRequest()
        loginRequest.deviceName = ValidationUtils.getModelName()
        loginRequest.password = findViewById<CustomEdittext>(R.id.et_password)?.text.toString()
        when {
            isDeliveryLogin -> {
                loginRequest.username = findViewById<CustomEdittext>(R.id.et_email)?.text.toString()
                // Both employee kinds use uType 2 with a blank e-mail, and they differ only in
                // which view-model call is made.
                loginRequest.uType = 2
                loginRequest.email = ""
                viewModel.deliveryLoginUser(loginRequest)
            }
            isLogisticsLogin -> {
                loginRequest.username = findViewById<CustomEdittext>(R.id.et_email)?.text.toString()
                loginRequest.uType = 2
                loginRequest.email = ""
                viewModel.logisticsLoginUser(loginRequest)

            }
            else -> {
                // Customer mode sends uType 0 with a blank user name and the field text as the
                // e-mail.
                loginRequest.username = ""
                loginRequest.uType = 0
                loginRequest.email = findViewById<CustomEdittext>(R.id.et_email)?.text.toString()
                viewModel.loginUser(loginRequest)
            }
        }

    }

    /**
     * The button is enabled only when both fields have text. For example, an e-mail with an empty
     * password leaves it disabled with the gray background.
     */
    private fun setEnableOrDisableToButton() {
        findViewById<CustomButton>(R.id.btn_login).isEnabled = findViewById<CustomEdittext>(R.id.et_email).text.isNotEmpty()
                && findViewById<CustomEdittext>(R.id.et_password).text.isNotEmpty()
        if (findViewById<CustomButton>(R.id.btn_login).isEnabled) {
            findViewById<CustomButton>(R.id.btn_login).background = ContextCompat.getDrawable(this@LoginActivity, R.drawable.bg_button_red)
        } else {
            findViewById<CustomButton>(R.id.btn_login).background = ContextCompat.getDrawable(this@LoginActivity, R.drawable.bg_button_gray)
        }
    }

    /**
     * Runs on every edit of either field, so the button state follows each keystroke.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        setEnableOrDisableToButton()
    }

    /**
     * A single watcher serves both fields, so the field is found by comparing s with each field's
     * editableText. Non-empty text clears that field's error and empty text sets the common error.
     */
    override fun afterTextChanged(s: Editable?) {
        if (!s.isNullOrEmpty()) {
            if (s == findViewById<CustomEdittext>(R.id.et_email).editableText) {
                findViewById<CustomEdittext>(R.id.et_email).error = null
            } else if (s == findViewById<CustomEdittext>(R.id.et_password).editableText) {
                findViewById<CustomEdittext>(R.id.et_password).error = null
            }
        } else {
            if (s == findViewById<CustomEdittext>(R.id.et_email).editableText) {
                findViewById<CustomEdittext>(R.id.et_email).error = getString(R.string.error_message_common_fields)
            } else if (s == findViewById<CustomEdittext>(R.id.et_password).editableText) {
                findViewById<CustomEdittext>(R.id.et_password).error = getString(R.string.error_message_common_fields)
            }
        }
    }

    /**
     * Required by TextWatcher; nothing needs to happen before a change.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Switches to delivery mode: relabels the first field as a user name, changes the background
     * and hides the delivery link and register row.
     */
    fun onDeliveryLoginClicked(view: View) {
        findViewById<CustomTextView>(R.id.tv_email).text = getString(R.string.user_name)
        isDeliveryLogin = true
        findViewById<ImageView>(R.id.img_bg).setImageResource(R.mipmap.deliverylogin)
        findViewById<CustomTextView>(R.id.tv_delivery_login).visibility = View.GONE
        findViewById<LinearLayout>(R.id.linRegister).visibility = View.GONE
        clearEditableText()
    }

    /**
     * Undoes onDeliveryLoginClicked and restores customer mode. In customer or logistics mode it
     * closes the screen instead.
     */
    fun onArrowBackClicked(view: View) {
        if (isDeliveryLogin) {
            isDeliveryLogin = false
            findViewById<CustomTextView>(R.id.tv_email).text = getString(R.string.email)
            findViewById<ImageView>(R.id.img_bg).setImageResource(R.mipmap.customer_login)
            findViewById<CustomTextView>(R.id.tv_delivery_login).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.linRegister).visibility = View.VISIBLE
            clearEditableText()
        } else {
            finish()
        }
    }

    /**
     * Passes false in customer mode and true in either employee mode, and this screen closes
     * first.
     */
    fun onForgotPasswordClicked(view: View) {
        finish()
        if (!isLogisticsLogin && !isDeliveryLogin) {
            ForgotPasswordActivity.start(this@LoginActivity, false)
        } else {
            ForgotPasswordActivity.start(this@LoginActivity, true)
        }
    }

    /**
     * Forces the gray background so the button looks disabled once both fields are empty.
     */
    private fun clearEditableText() {
        findViewById<CustomEdittext>(R.id.et_email).text.clear()
        findViewById<CustomEdittext>(R.id.et_password).text.clear()
        findViewById<CustomButton>(R.id.btn_login).background = ContextCompat.getDrawable(this@LoginActivity, R.drawable.bg_button_gray)
    }

    /**
     * Checks only when a field loses focus, so an empty field is flagged as the user leaves it.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        val id = v?.id
        if (!hasFocus) {
            setValidationErrorOnFocusChange(id)
        }
    }

    /**
     * Only sets errors for empty fields and never clears them; afterTextChanged and validate do
     * the clearing.
     */
    private fun setValidationErrorOnFocusChange(id: Int?) {
        if (id != null && id == findViewById<CustomEdittext>(R.id.et_email).id) {
            if (findViewById<CustomEdittext>(R.id.et_email).text.isEmpty()) {
                findViewById<CustomEdittext>(R.id.et_email).error = getString(R.string.error_message_common_fields)
            }
        } else if (id != null && id == findViewById<CustomEdittext>(R.id.et_password).id) {
            if (findViewById<CustomEdittext>(R.id.et_password).text.isEmpty()) {
                findViewById<CustomEdittext>(R.id.et_password).error = getString(R.string.error_message_common_fields)
            }
        }
    }
}
