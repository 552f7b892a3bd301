/*
 * Collects an email or a user name for a password reset, checks it, and sends a
 * ForgotPasswordRequest through the view model, then reacts to that view model's loading, error
 * and response LiveData. onCreate calls getIntentData, which sets the field label and then calls
 * setTitleHeaderNames, which attaches the text watcher and calls initViewModel. So viewModel is
 * only ready once that chain has run. The is_from_delivery flag decides both the validation rule
 * and which request field gets the text.
 */
package com.app.almawashi.ui.individual.forgotpassword

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders

import com.app.almawashi.R
import com.app.almawashi.data.network.request.individual.forgotpassword.ForgotPasswordRequest
import com.app.almawashi.ui.base.BaseActivity
import com.app.almawashi.ui.login.LoginActivity
import com.app.almawashi.utils.ValidationUtils

import kotlinx.android.synthetic.main.activity_forgot_password.*

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

class ForgotPasswordActivity : BaseActivity(), KodeinAware, TextWatcher {

    companion object{

        /**
         * The "is_from_delivery" extra key must match the one read in getIntentData, or the screen
         * falls back to customer email mode.
         */
        fun start(context: Context,deliveryLogin:Boolean) {
            val intent = Intent(context, ForgotPasswordActivity::class.java)
            intent.putExtra("is_from_delivery", deliveryLogin)
            context.startActivity(intent)

        }
    }

    override val kodein: Kodein by closestKodein()
    private val viewModelFactory: ForgotPasswordViewModelFactory by instance()

    private lateinit var viewModel: ForgotPasswordViewModel
    /**
     * Stays false when the intent has no extras, which selects the email label, email validation
     * and the email request field.
     */
    private var isFromDelivery: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password)
        getIntentData()
    }


    private fun setTitleHeaderNames() {
        tv_title.text = getString(R.string.forgot_password)
        tv_title_action.visibility = View.VISIBLE
        tv_title_action.text = getString(R.string.cancel)

        etFpEmail.addTextChangedListener(this)

        initViewModel()

    }

    private fun getIntentData() {
        // When extras are null, the label keeps its layout text, but setTitleHeaderNames below
        // still runs, so the view model is always set up.
        intent.extras?.run {

            isFromDelivery = getBoolean("is_from_delivery")
            if (isFromDelivery) {

                tvFpEmail.text = getString(R.string.user_name)
            } else {

                tvFpEmail.text = getString(R.string.email)
            }
        }

        setTitleHeaderNames()
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(ForgotPasswordViewModel::class.java)

        viewModel.showLoading.observe(this) {
            // The !! throws if a null is ever posted to showLoading.
            passwordProgressBar.visibility = if (it!!) View.VISIBLE else View.GONE
        }

        viewModel.showError.observe(this) {
            // A null error is skipped, so no empty toast is shown.
            it ?: return@observe
            ValidationUtils.showToast(this, getString(R.string.fail), it.toString())
        }

        viewModel.forgotPasswordLiveData.observe(this) {
            it ?: return@observe

            // Only a response with a non-null message shows a toast and moves on to login. A
            // response without a message leaves the user on this screen with no feedback.
            it.message?.let {message->
                Toast.makeText(this,message,Toast.LENGTH_LONG).show()
                finish()
                // finish() does not stop this block, so the login screen is still started from
                // this activity's context.
                LoginActivity.start(this)

            }
        }

    }

    fun onTitleActionClicked(view: View?) {

        finish()
    }

    fun onBackOrExitClick(view: View) {

        finish()

    }

    fun onSubmitClicked(view: View) {

        if (!validate()) {

            return
        }

        onValidateSuccess()
    }

    private fun validate(): Boolean {


        val emailText = etFpEmail.text.toString()

        // In delivery mode any non-empty user name passes. In customer mode the text must also be
        // a valid email, so "abc" passes for delivery but fails for a customer.
        if(isFromDelivery) {

            if (!emailText.isEmpty()) {

                etFpEmail.error = null
                return true
            } else {

                etFpEmail.error = getString(R.string.error_message_email)
            }
        }else {

            if (!emailText.isEmpty() && ValidationUtils.isValidEmailAddress(emailText)) {

                etFpEmail.error = null
                return true
            } else {

                etFpEmail.error = getString(R.string.error_message_email)
            }
        }
        return false
    }

    private fun onValidateSuccess() {

        val forgotPasswordRequest = ForgotPasswordRequest()
        // Only one of userName and email carries the typed text; the other is sent as an empty
        // string.
        if (isFromDelivery){

            //Delivery Login
            forgotPasswordRequest.userName = etFpEmail.text.toString()
            forgotPasswordRequest.email = ""
        }else{

            //Customer Login
            forgotPasswordRequest.email = etFpEmail.text.toString()
            forgotPasswordRequest.userName = ""
        }

        viewModel.forgotPassword(forgotPasswordRequest)

    }

    override fun afterTextChanged(s: Editable?) {
        setEnableOrDisableToButton()
    }

    private fun setEnableOrDisableToButton() {
        // This runs only on edits, so the button's starting state comes from the layout. After
        // that, the submit button is enabled, with a red background, only while the field is
        // non-empty, and is gray otherwise.
        btnFpSubmit.isEnabled = etFpEmail.text.isNotEmpty()

        if (btnFpSubmit.isEnabled)
                btnFpSubmit.background = ContextCompat.getDrawable(this,R.drawable.bg_button_red)
            else
                btnFpSubmit.background = ContextCompat.getDrawable(this,R.drawable.bg_button_gray)
    }


    /**
     * Left empty because TextWatcher requires it; only afterTextChanged is used.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }
}
