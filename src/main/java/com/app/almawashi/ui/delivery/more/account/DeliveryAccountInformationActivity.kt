/*
 * Shows a delivery user's account details on a read-only screen. onCreate first builds the
 * ViewModel and its observers, which request the account for the user id stored in preferences. It
 * then strips the shared account layout down to name, e-mail and country. When the user-info
 * LiveData emits a payload, loadDeliveryUserInfo fills the views and then installs the country
 * spinner adapter. The loading and error LiveData drive a progress bar and a failure toast.
 */
package com.app.almawashi.ui.delivery.more.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Spinner

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders

import com.app.almawashi.R
import com.app.almawashi.data.network.response.delivery.account.DeliveryAccountPayload
import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.ui.base.BaseActivity
import com.app.almawashi.ui.individual.register.CountrySpinnerAdapter
import com.app.almawashi.ui.views.CustomButton
import com.app.almawashi.ui.views.CustomEdittext
import com.app.almawashi.ui.views.CustomTextView
import com.app.almawashi.utils.ValidationUtils

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

class DeliveryAccountInformationActivity : BaseActivity(), KodeinAware {

    /**
     * Filled from the "user_id" preference in setTitleHeaderNames, and stays 0 if that key is
     * missing.
     */
    private var userId: Int = 0
    private lateinit var viewModel: DeliveryAccountInfoViewModel

    override val kodein by closestKodein()
    private val preferenceProvider: PreferenceProvider by instance()
    private val viewModelFactory: DeliveryAccountInfoViewModelFactory by instance()

    /**
     * Starts as an empty payload and is replaced by each payload the ViewModel delivers.
     */
    private var deliveryUserInfo: DeliveryAccountPayload = DeliveryAccountPayload()

    companion object {

        // The intent carries no extras, because the screen finds its user through the "user_id"
        // preference instead.
        fun start(context: Context) {
            val starter = Intent(context, DeliveryAccountInformationActivity::class.java)
            context.startActivity(starter)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_more_account_information)

        // LiveData delivers to these observers only once the activity is at least started, so the
        // layout changes made by setTitleHeaderNames are in place before any data arrives.
        initViewModel()
        setTitleHeaderNames()
    }

    private fun initViewModel() {

        // The factory supplies the ViewModel's dependencies. The instance is kept across
        // configuration changes, but the fetch below still runs again on each onCreate.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(DeliveryAccountInfoViewModel::class.java)

        // Toggles the progress bar with each loading flag: true shows it, and false removes it
        // from the layout.
        viewModel.showLoading.observe(this) { isLoading ->
            val progressBar = findViewById<ProgressBar>(R.id.progressBar)
            progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        }

        // A null message is ignored. Any other value is shown as a toast under the fail title.
        viewModel.showError.observe(this, { message ->
            if (message == null) return@observe

            ValidationUtils.showToast(this@DeliveryAccountInformationActivity,
                    getString(R.string.fail), message.toString())
        })

        // Ignores both a null response and a response without a payload, so the views keep their
        // previous contents.
        viewModel.userInfoLiveData.observe(this) { deliveryProfileInfoResponse ->
            if (deliveryProfileInfoResponse == null) return@observe

            deliveryProfileInfoResponse.payload?.let { loadDeliveryUserInfo(it) }
        }

        val userId = preferenceProvider.getInt("user_id", 0)
        // When no id is stored, the request is made for user 0.
        viewModel.getDeliveryAccountInfo(userId)
    }

    // Reuses the account layout in read-only mode: only name, e-mail and country are shown.
    private fun setTitleHeaderNames() {
        val tvTitle = findViewById<CustomTextView>(R.id.tv_title)
        tvTitle.text = getString(R.string.more_account_info)

        val tvName = findViewById<CustomTextView>(R.id.tv_first_name)
        tvName.text = getString(R.string.name)

        val tvCity = findViewById<CustomTextView>(R.id.tvCity)
        tvCity.visibility = View.GONE

        val btnSaveChanges = findViewById<CustomButton>(R.id.btn_save_changes)
        btnSaveChanges.visibility = View.GONE

        val tvLastName = findViewById<CustomTextView>(R.id.tv_last_name)
        tvLastName.visibility = View.GONE

        val etLastName = findViewById<CustomEdittext>(R.id.et_last_name)
        etLastName.visibility = View.GONE

        val rlCityContainer = findViewById<RelativeLayout>(R.id.rlCityContainer)
        rlCityContainer.visibility = View.GONE

        val tvContact = findViewById<CustomTextView>(R.id.tv_contact)
        tvContact.visibility = View.GONE

        val linContact = findViewById<RelativeLayout>(R.id.lin_contact)
        linContact.visibility = View.GONE

        val rlCountryContainer = findViewById<RelativeLayout>(R.id.rlCountryContainer)
        rlCountryContainer.background = ContextCompat.getDrawable(this, R.drawable.bg_account)

        val spnCountry = findViewById<Spinner>(R.id.spn_country)
        spnCountry.isEnabled = false

        val etUsername = findViewById<CustomEdittext>(R.id.et_first_name)
        etUsername.background = ContextCompat.getDrawable(this, R.drawable.bg_account)
        etUsername.isEnabled = false

        userId = preferenceProvider.getInt("user_id", 0)

        setArrowForwardForAr()
    }

    private fun initCountrySpinner() {
        // Builds a new adapter from the countryList array each time it runs.
        val catArray = resources.getStringArray(R.array.countryList)
        val spinnerAdapter = CountrySpinnerAdapter(this, catArray)
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)
        findViewById<Spinner>(R.id.spn_country).adapter = spinnerAdapter

        // Country ids 1 and 2 map to the first two entries, any other id to the third.
        if (preferenceProvider.getInt("country_id", 1) == 1) {
            findViewById<Spinner>(R.id.spn_country).setSelection(0)

        } else if (preferenceProvider.getInt("country_id", 1) == 2) {
            findViewById<Spinner>(R.id.spn_country).setSelection(1)

        } else {
            findViewById<Spinner>(R.id.spn_country).setSelection(2)
        }
    }

    /**
     * Copies the payload's username, full name and e-mail into the views. It then selects a
     * spinner position from residenceCountryId (1 gives 0, 2 gives 1, any other gives 2). Finally
     * it calls initCountrySpinner, which sets a fresh adapter and selects a position from the
     * stored country_id preference.
     */
    private fun loadDeliveryUserInfo(deliveryUserInfo: DeliveryAccountPayload) {

        this.deliveryUserInfo = deliveryUserInfo

        findViewById<CustomTextView>(R.id.tv_user_name).text = deliveryUserInfo.username
        findViewById<CustomEdittext>(R.id.et_first_name).setText(deliveryUserInfo.employeeFullName)
        findViewById<CustomTextView>(R.id.et_email).text = deliveryUserInfo.email

        if (deliveryUserInfo.residenceCountryId == 1) {
            findViewById<Spinner>(R.id.spn_country).setSelection(0)

        } else if (deliveryUserInfo.residenceCountryId == 2) {
            findViewById<Spinner>(R.id.spn_country).setSelection(1)

        } else {
            findViewById<Spinner>(R.id.spn_country).setSelection(2)
        }
        initCountrySpinner()
    }

    /**
     * The View argument fits the click-handler signature and is not used. Finishing returns to the
     * previous activity on the back stack.
     */
    fun onBackOrExitClick(view: View) {
        finish()
    }
}
