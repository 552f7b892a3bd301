/*
 * Screen where the user changes their password. Three fields are checked as they are edited, the
 * save button is enabled only when all three pass, and a submit sends a request through a view
 * model. onCreate sets the layout, then setTitleHeaderNames wires the view-model observers and
 * text listeners, so those steps must follow setContentView. Each edit runs afterTextChanged,
 * which flags only focused fields and recomputes the button state. onSaveChangesClicked re-runs a
 * full validate before building the request, and loading, error and result return through LiveData
 * as a progress bar and toasts.
 */
package com.app.almawashi.ui.individual.more.changepassword

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.app.almawashi.R
import com.app.almawashi.data.network.request.individual.changepassword.ChangePasswordRequest
import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.ui.base.BaseActivity
import com.app.almawashi.utils.ValidationUtils

import kotlinx.android.synthetic.main.activity_more_change_password.*

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

/**
 * One instance is the TextWatcher for all three fields, so afterTextChanged ignores its Editable
 * argument and rereads every field.
 */
class ChangePasswordActivity : BaseActivity(), KodeinAware, TextWatcher,
    View.OnFocusChangeListener {

    override val kodein: Kodein by closestKodein()
    private val preferenceProvider: PreferenceProvider by instance()
    private val viewModelFactory: ChangePasswordViewModelFactory by instance()
    /**
     * Assigned in initViewModel during onCreate; reading it earlier throws because it is lateinit.
     */
    private lateinit var viewModel: ChangePasswordViewModel

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, ChangePasswordActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_more_change_password)
        setTitleHeaderNames()
    }

    private fun setTitleHeaderNames() {
        tv_title.text = getString(R.string.more_change_password)
        tv_title_action.visibility = View.VISIBLE
        tv_title_action.text = getString(R.string.cancel)
        setArrowForwardForAr()
        // Both calls touch the synthetic views, so they depend on the layout set in onCreate.
        initViewModel()
        setTextChangeListener()
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory)
            .get(ChangePasswordViewModel::class.java)

        // The progress bar mirrors each loading value; false hides it with GONE.
        viewModel.showLoading.observe(this, Observer {
            passwordProgressBar.visibility = if (it) View.VISIBLE else View.GONE
        })

        // Null emissions are ignored; any other value is shown as text under the fail title.
        viewModel.showError.observe(this, Observer {
            it?.let {
                ValidationUtils.showToast(this, getString(R.string.fail), it.toString())
            } ?: return@Observer
        })

        viewModel.changePasswordLiveData.observe(this, Observer {
            it?.let {
                // A result with a null message shows nothing.
                if (it.message != null) {
                    ValidationUtils.showToast(this, getString(R.string.success), it.message)
                }
            } ?: return@Observer
        })
    }

    private fun setTextChangeListener() {
        et_old_password.addTextChangedListener(this)
        et_new_password.addTextChangedListener(this)
        et_confirm_password.addTextChangedListener(this)
    }

    fun onTitleActionClicked(view: View?) {
        finish()
    }

    fun onBackOrExitClick(view: View) {
        finish()
    }

    fun onSaveChangesClicked(view: View) {
        // The request is only built when every field passes the full check.
        if (!validate())
            return
        onValidateSuccess()
    }

    /**
     * Runs all three checks even after one fails, so every bad field shows its error at once.
     * success is only ever set to false; the and (true) branches leave it unchanged.
     */
    private fun validate(): Boolean {
        val oldPassword: String = et_old_password.text.toString()
        val newPassword: String = et_new_password.text.toString()
        val confirmPassword: String = et_confirm_password.text.toString()

        var success = true
        when {
            oldPassword.isEmpty() || !(ValidationUtils.isValidPassword(oldPassword)) -> {
                et_old_password.error = getString(R.string.error_message_password)
                success = false
            }
            else -> {
                et_old_password.error = null
                success = success and (true)
            }
        }

        when {
            newPassword.isEmpty() || !(ValidationUtils.isValidPassword(newPassword)) -> {
                et_new_password.error = getString(R.string.error_message_password)
                success = false
            }
            else -> {
                et_new_password.error = null
                success = success and (true)
            }


        }

        when {
            // A mismatch message wins over the format message: an invalid confirm that differs
            // from the new password gets the mismatch error, and the format error only when it is
            // invalid yet equal to the new password.
            !ValidationUtils.isValidPassword(
                confirmPassword
            ) -> when {
                confirmPassword != newPassword -> {
                    et_confirm_password.error = getString(R.string.error_message_password_1)
                    success = false
                }
                else -> {
                    et_confirm_password.error = getString(R.string.error_message_password)
                    success = false
                }
            }
            confirmPassword != newPassword -> {
                et_confirm_password.error = getString(R.string.error_message_password_1)
                success = false
            }
            else -> {
                et_confirm_password.error = null
                success = success and (true)
            }

        }

        return success
    }

    private fun onValidateSuccess() {

        // Falls back to 0 when no user id is stored.
        val uId = preferenceProvider.getInt("user_id", 0)

        val request = ChangePasswordRequest()
        request.userId = uId
        request.oldPassword = et_old_password?.text.toString()
        request.newPassword = et_new_password?.text.toString()

        //if user type is true for user or else false for delivery
        if (preferenceProvider.getBooleanDefaultFalse("login_success")) {
            // The same flag picks both uType and the view-model method, so the pair must change
            // together.
            request.uType = 0
            viewModel.changePassword(request)
        } else {
            request.uType = 2
            viewModel.deliveryChangePassword(request)
        }
    }

    override fun afterTextChanged(s: Editable?) {

        val oldPassword: String = et_old_password.text.toString()
        val newPassword: String = et_new_password.text.toString()
        val confirmPassword: String = et_confirm_password.text.toString()

        // Errors here are set only for the field that has focus, so typing in one field does not
        // flag fields the user has not reached.
        if (et_old_password.hasFocus()) {
            when {
                !(ValidationUtils.isValidPassword(oldPassword)) ->
                    et_old_password.error =
                        getString(R.string.error_message_password)
            }
        }

        if (et_new_password.hasFocus()) {
            when {
                !(ValidationUtils.isValidPassword(newPassword)) ->
                    et_new_password.error =
                        getString(R.string.error_message_password)
            }
        }


        // Also checked while the new password is edited, so changing it after filling in confirm
        // updates the mismatch error. This runs only when confirm already has a valid format.
        if ((et_confirm_password.hasFocus()) || (et_new_password.hasFocus())) {
            when {
                ValidationUtils.isValidPassword(confirmPassword) -> when {
                    confirmPassword != newPassword ->
                        et_confirm_password.error =
                            getString(R.string.error_message_password_1)
                    else ->
                        et_confirm_password.error = null
                }
            }
        }

        // Runs after the mismatch check, so while confirm is focused and badly formed, the format
        // error replaces any mismatch error set above.
        if (et_confirm_password.hasFocus()) {
            when {
                !ValidationUtils.isValidPassword(
                    confirmPassword
                ) -> when {
                    else -> {
                        et_confirm_password.error = getString(R.string.error_message_password)
                    }

                }
            }
        }

        // Runs on every edit, whatever the focus. The button turns on only when all three pass
        // isValidPassword and confirm equals new; if confirm differs from new by one character, it
        // stays off.
        if ((ValidationUtils.isValidPassword(oldPassword)) && (ValidationUtils.isValidPassword(
                newPassword
            ) && (ValidationUtils.isValidPassword(
                confirmPassword
            ) && confirmPassword == newPassword))
        ) {
            changeSubmitEnableBG(true)
        } else {
            changeSubmitEnableBG(false)
        }
    }

    /**
     * Enabled state and background change together, so a red button is always clickable and a gray
     * one never is.
     */
    private fun changeSubmitEnableBG(isSet: Boolean) {
        if (isSet) {
            btn_save_changes.isEnabled = true
            btn_save_changes.background =
                ContextCompat.getDrawable(this, R.drawable.bg_button_red)
        } else {
            btn_save_changes.isEnabled = false
            btn_save_changes.background =
                ContextCompat.getDrawable(this, R.drawable.bg_button_gray)
        }


    }


    /**
     * Required by TextWatcher; all the work is in afterTextChanged.
     */
    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {

        val vw: Int = v.id

        if (!hasFocus) {
            setValidationErrorOnFocusChange(vw)
        }
    }

    private fun setValidationErrorOnFocusChange(vw: Int) {
    }
}
