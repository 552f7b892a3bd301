/*
 * Lets the user pick an app language and a store country, saves them to preferences and opens the
 * matching dashboard. On create, setTitleHeaderNames fills both spinners from the saved values.
 * Each spinner's listener calls setEnableOrDisable, which enables the save button only while a
 * selection differs from what is stored. onSaveChangesClicked writes the choices through
 * saveCountryIdAndLang. For a user without login_success who switches country with items in the
 * cart, it first asks whether to empty the cart. Country ids are spinner positions plus one
 * throughout.
 */
package com.app.almawashi.ui.individual.more.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.app.almawashi.R
import com.app.almawashi.data.network.networkservice._preferenceProvider
import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.ui.base.BaseActivity
import com.app.almawashi.ui.delivery.dashboard.DeliveryDashboardActivity
import com.app.almawashi.ui.individual.dashboard.DashboardActivity
import com.app.almawashi.ui.individual.register.CountrySpinnerAdapter
import com.app.almawashi.ui.logistics.LogisticsDashboardActivity
import com.app.almawashi.utils.CartQuantityHelper
import io.paperdb.Paper
import kotlinx.android.synthetic.main.activity_more_setting.*
import org.greenrobot.eventbus.EventBus
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance
import st.lowlevel.storo.Storo

class SettingActivity : BaseActivity(), KodeinAware {

    override val kodein by closestKodein()
    /**
     * Injected from the closest Kodein container. The login checks in setTitleHeaderNames and
     * isIndividualOrDeliveryLoggedIn instead use the imported _preferenceProvider, whose !! throws
     * a NullPointerException if it is null.
     */
    private val preferenceProvider: PreferenceProvider by instance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_more_setting)
        setTitleHeaderNames()
    }

    private fun setTitleHeaderNames() {
        tv_title.text = getString(R.string.more_setting)
        setArrowForwardForAr()

        // Logged-in individual or delivery users cannot change the store country: the spinner is
        // disabled and its row gets the account background.
        if (isIndividualOrDeliveryLoggedIn()){
            location_lin.background = ContextCompat.getDrawable(this,R.drawable.bg_account)
            spinner_change_store_location.isEnabled =false
        }

        // Only the individual login flag controls tv_setting_disable; a delivery login alone
        // leaves it hidden.
        val isSuccess = _preferenceProvider?.getBooleanDefaultFalse("login_success")!!
        if (isSuccess) {
            tv_setting_disable.visibility = View.VISIBLE
        } else {
            tv_setting_disable.setVisibility(View.GONE)
        }

        loadChangeStoreLocationSpinnerData()
        loadLanguageSpinnerData()
    }

    private fun loadLanguageSpinnerData() {
        val aa =
            ArrayAdapter(this, R.layout.spinner_item, resources.getStringArray(R.array.languageList))
        aa.setDropDownViewResource(R.layout.spinner_item)
        spinner_select_language.adapter = aa

        // A stored "AR" in any case selects index 1. Any other value, including the "EN" default,
        // selects index 0.
        if (preferenceProvider.getString("device_language", "EN").equals("AR", true)) {
            spinner_select_language.setSelection(1)
        } else {
            spinner_select_language.setSelection(0)
        }

        // Changing the language only re-evaluates the save button; nothing is stored until Save is
        // pressed.
        spinner_select_language.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>) {
            }

            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                setEnableOrDisable()
            }
        }
    }

    private fun loadChangeStoreLocationSpinnerData() {

        val countryList=resources.getStringArray(R.array.countryList)
        val aa =
            CountrySpinnerAdapter(this, countryList)
        aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)
        spinner_change_store_location.adapter = aa

        // Maps the stored id to a spinner position and writes the matching currency: 1 gives
        // position 0 and AED, 2 gives position 1 and KWD, and any other id, such as 3, gives
        // position 2 and ZAR. This write happens every time the screen opens, not only on save.
        if (preferenceProvider.getInt("country_id",1) == 1) {
            spinner_change_store_location.setSelection(0)
            preferenceProvider.putString("country_currency",getString(R.string.aed))
        } else if (preferenceProvider.getInt("country_id",1) == 2) {
            spinner_change_store_location.setSelection(1)
            preferenceProvider.putString("country_currency",getString(R.string.kwd))
        } else {
            spinner_change_store_location.setSelection(2)
            preferenceProvider.putString("country_currency",getString(R.string.zar))
        }

        spinner_change_store_location.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>) {
            }

            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                setEnableOrDisable()
            }
        }
    }

    /**
     * Closes the screen without storing anything.
     */
    fun onBackOrExitClick(view: View) {
        finish()
    }

    /**
     * True when either the individual or the delivery login flag is set; a logistics login alone
     * returns false.
     */
    private fun isIndividualOrDeliveryLoggedIn(): Boolean {
        return _preferenceProvider!!.getBooleanDefaultFalse("login_success") || _preferenceProvider!!.getBooleanDefaultFalse(
            "delivery_login_success")
    }

    fun onSaveChangesClicked(view: View) {
        // Set before any branch, so it stays true even if the user declines the cart dialog.
        preferenceProvider.putBoolean("user_setting_language_changed", true)

        var cartQuantityAdded =    preferenceProvider.getInt("user_cart_quantity", 0)

        // Only users without the individual login flag get the cart check; logged-in individual
        // users save directly.
        if(!preferenceProvider.getBooleanDefaultFalse("login_success")) {
            val previousCountryId =preferenceProvider.getInt("country_id",1)
            // The current country is copied to previous_country_id before deciding, even if the
            // dialog is later declined.
            preferenceProvider.putInt("previous_country_id",previousCountryId)
            val countryId=(spinner_change_store_location).selectedItemPosition +1
            // Example: stored id 1 and spinner position 1 give countryId 2. With 3 cart items the
            // dialog appears; with 0 items or an unchanged id the choices are saved at once.
            if (countryId!=previousCountryId && cartQuantityAdded>0) {
                AlertDialog.Builder(this, R.style.AlertDialogTheme).apply {
                    setMessage(getString(R.string.register_cart_different))
                    // Yes empties the cart from both Storo and Paper, zeroes the quantity and
                    // posts a CartQuantityHelper event on EventBus, then saves the new settings.
                    setPositiveButton(R.string.yes) { _, _ ->
                        Storo.delete("cart_items")
                        Paper.book().delete("cart_items")
                        preferenceProvider.putInt("user_cart_quantity", 0)
                        EventBus.getDefault().post(CartQuantityHelper())
                        saveCountryIdAndLang()
                    }
                    // No only closes the dialog; language and country stay unsaved and the screen
                    // remains open.
                    setNegativeButton(R.string.no) { dialog, _ ->
                        dialog.dismiss()
                    }
                    setIcon(android.R.drawable.ic_dialog_alert)
                    show()
                }
            }else{
                saveCountryIdAndLang()
            }
        }
        else{
            saveCountryIdAndLang()
        }
    }

    /**
     * Stores language from the spinner position, 0 as "EN" and anything else as "AR", and the
     * country id as position plus one. It then starts a dashboard: a delivery login wins over a
     * logistics one, and any other state, including no login, opens the individual dashboard. This
     * activity is not finished here.
     */
    private fun saveCountryIdAndLang(){
        if (spinner_select_language.selectedItemPosition == 0) {
            preferenceProvider.putString("device_language", "EN")
        } else {
            preferenceProvider.putString("device_language", "AR")
        }

        preferenceProvider.putInt("country_id", spinner_change_store_location.selectedItemPosition + 1)
        if (preferenceProvider.getBooleanDefaultFalse("delivery_login_success")){
            DeliveryDashboardActivity.start(this)
        }
        else if (preferenceProvider.getBooleanDefaultFalse("logistics_login_success")){
            LogisticsDashboardActivity.start(this)
        }
        else {
            DashboardActivity.start(this)
        }

    }

    /**
     * Enables the button and turns it red when either spinner differs from the stored value,
     * otherwise turns it gray. The stored code becomes display text for the comparison: "EN" maps
     * to "English" and anything else to the Arabic label, matched against the spinner's item text.
     * Example: stored EN and country 1, with "English" and position 0 selected, keeps it disabled;
     * picking position 2 enables it.
     */
    private fun setEnableOrDisable() {
        val lang = preferenceProvider.getString("device_language", "EN")
        val countryId = preferenceProvider.getInt("country_id", 1)
        val newLang = if (lang == "EN") "English" else "العربية"
        btnSaveChanges.isEnabled =
            (newLang != spinner_select_language.selectedItem.toString()|| (countryId != spinner_change_store_location.selectedItemPosition + 1))
        if (btnSaveChanges.isEnabled) btnSaveChanges.background =
            ContextCompat.getDrawable(this, R.drawable.bg_button_red)
        else btnSaveChanges.background =
            ContextCompat.getDrawable(this, R.drawable.bg_button_gray)
    }


    companion object {

        /**
         * Opens the screen from any Context with an explicit intent.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, SettingActivity::class.java))
        }
    }
}
