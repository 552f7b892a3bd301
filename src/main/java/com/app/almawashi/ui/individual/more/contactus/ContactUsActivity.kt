/*
 * Shows a contact screen whose title, complaint button and country details depend on values read
 * from the preference provider. onCreate inflates the layout, then setTitleHeaderNames fills the
 * views and calls onClickListener, which routes clicks on the call, email and complaint views to
 * this activity's onClick. The email action reads the address already shown on screen, while the
 * call action checks the stored country again, so the views must be filled before clicks are
 * handled.
 */
package com.app.almawashi.ui.individual.more.contactus

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.app.almawashi.R
import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.ui.base.BaseActivity
import com.app.almawashi.ui.individual.more.contactus.sendacomplain.SendAComplainActivity
import com.app.almawashi.utils.ValidationUtils
import kotlinx.android.synthetic.main.activity_more_contact_us.*
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

class ContactUsActivity : BaseActivity(), View.OnClickListener, KodeinAware {

    private val preferenceProvider: PreferenceProvider by instance()

    companion object {
        // Opens this screen from any context with no extras.
        fun start(context: Context) {
            context.startActivity(Intent(context, ContactUsActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_more_contact_us)
        setTitleHeaderNames()

    }


    private fun setTitleHeaderNames() {

        // The delivery login is checked first, so it wins even when login_success is also true:
        // the complaint button is hidden and the title becomes the call center text.
        if (preferenceProvider.getBooleanDefaultFalse("delivery_login_success")) {
            btn_send_a_complain.visibility = View.GONE
            tv_title.text = getString(R.string.call_center)
        } else {
            // Only VISIBLE is ever set in this branch, so without a login the button keeps the
            // visibility the layout gives it.
            if (preferenceProvider.getBooleanDefaultFalse("login_success")) {
                btn_send_a_complain.visibility = View.VISIBLE
            }
            tv_title.text = getString(R.string.more_contact_us)
        }

        // country_id defaults to 1, so a missing value shows the UAE details, and any id other
        // than 1 or 2, for example 5, falls through to the South Africa branch.
        if(preferenceProvider.getInt("country_id", 1) == 1){

            tv_country_name.text = getString(R.string.uae)
            tv_country_address.text = getString(R.string.uae_contact_us_address)
            tv_mobile_number.text = getString(R.string.mobile_number)
            tv_email_id.text = getString(R.string.email_id)
            img_contact_us_bg.setImageResource(R.mipmap.contactus)
        }else if(preferenceProvider.getInt("country_id", 1) == 2){

            tv_country_name.text = getString(R.string.kuwait)
            tv_country_address.text = getString(R.string.kuwait_contact_us_address)
            tv_mobile_number.text = getString(R.string.kuwait_mobile_number)
            tv_email_id.text = getString(R.string.kuwait_email_id)
            img_contact_us_bg.setImageResource(R.mipmap.kuwait_contactus)
        }else{

            tv_country_name.text = getString(R.string.south_africa)
            tv_country_address.text = getString(R.string.south_africa_address)
            tv_mobile_number.text = getString(R.string.south_africa_contact_us_phone)
            tv_email_id.text = getString(R.string.south_africa_email_id)
            img_contact_us_bg.setImageResource(R.mipmap.south_africa_contact_us)
        }

        onClickListener()
    }

    private fun onClickListener() {
        linear_layout_call.setOnClickListener(this)
        linear_layout_email.setOnClickListener(this)
        btn_send_a_complain.setOnClickListener(this)

        setArrowForwardForAr()
    }

    /**
     * Public with a single View parameter, the signature a layout onClick attribute needs; it only
     * closes the activity.
     */
    fun onBackOrExitClick(view: View) {
        finish()
    }

    override fun onClick(view: View?) {
        // The view may be null, and a null id or an id matching none of the three views does
        // nothing.
        when (view?.id) {
            linear_layout_call.id -> onCallClicked()
            linear_layout_email.id -> onEmailClicked()
            btn_send_a_complain.id -> onSendAComplain()
        }
    }

    private fun onEmailClicked() {
        // Sends to whatever address setTitleHeaderNames placed in tv_email_id, so it follows the
        // same country choice.
        ValidationUtils.sendEmail(this, tv_email_id.text.toString())
    }

    private fun onCallClicked() {

        // Repeats the country check instead of reading tv_mobile_number, with the same default of
        // 1 and the same fallback to South Africa for other ids.
        if(preferenceProvider.getInt("country_id", 1) == 1)
            ValidationUtils.callNumber(this, getString(R.string.mobile_number))
        else if(preferenceProvider.getInt("country_id", 1) == 2)
            ValidationUtils.callNumber(this, getString(R.string.kuwait_mobile_number))
        else
            ValidationUtils.callNumber(this, getString(R.string.south_africa_contact_us_phone))

    }

    private fun onSendAComplain() {
        SendAComplainActivity.start(this)
    }

}
