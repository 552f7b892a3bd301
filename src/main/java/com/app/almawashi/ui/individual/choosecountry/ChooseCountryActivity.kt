package com.app.almawashi.ui.individual.choosecountry

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.app.almawashi.R
import com.app.almawashi.data.model.addressbook.City
import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.ui.base.BaseActivity
import com.app.almawashi.ui.individual.dashboard.DashboardActivity
import com.app.almawashi.ui.individual.register.CountrySpinnerAdapter
import com.app.almawashi.utils.ValidationUtils

import kotlinx.android.synthetic.main.activity_choose_country.*

import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

/**
 * First-run screen opened by SplashActivity: the user picks the store country (spinner position +
 * 1 = country id: 1 UAE, 2 Kuwait, 3 South Africa) and, for the countries that deliver by city (1
 * and 3), a delivery city, then goes on to the customer dashboard.
 */
class ChooseCountryActivity : BaseActivity(), KodeinAware, CityCallback {

    override val kodein by closestKodein()
    private val viewModelFactory: ChooseCityViewModelFactory by instance()
    private val preferenceProvider: PreferenceProvider by instance()
    private lateinit var viewModel: ChooseCityViewModel
    private var countryId = 1
    private var citiesList: List<City> = listOf()
    private var selectedCity: City? = null

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ChooseCountryActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_country)
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(ChooseCityViewModel::class.java)
        initViewModel()
        loadCountrySpinnerData()
    }

    private fun initViewModel() {
        viewModel.showLoading.observe(this, Observer {
            chooseCountryProgressBar.visibility = if (it) View.VISIBLE else View.GONE
        })
        viewModel.showError.observe(this, Observer {
            if (it == null) return@Observer
            ValidationUtils.showToast(this, getString(R.string.fail), it.toString())
        })
        viewModel.guestCitiesResponseLiveData.observe(this, Observer {
            if (it == null) return@Observer
            onCitiesReceived(it.payload)
        })
    }

    private fun loadCountrySpinnerData() {
        val countryAdapter = CountrySpinnerAdapter(this, resources.getStringArray(R.array.countryList))
        spinner_country.adapter = countryAdapter
        spinner_country.setSelection(preferenceProvider.getCountryCode() - 1)
        spinner_country.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                onCountrySelected(position + 1)
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }
    }

    /**
     * The country and its currency are stored at once, so the city rows show the chosen flag. A
     * city picked for another country is dropped.
     */
    private fun onCountrySelected(selectedCountryId: Int) {
        countryId = selectedCountryId
        selectedCity = null
        citiesList = listOf()
        preferenceProvider.putInt("country_id", countryId)
        preferenceProvider.setCountryCurrency(countryId)
        rv_city_list.adapter = null
        if (countryId == 1 || countryId == 3) {
            tv_choose_city.visibility = View.VISIBLE
            rv_city_list.visibility = View.VISIBLE
            viewModel.getCitiesForGuestAsync()
        } else {
            tv_choose_city.visibility = View.GONE
            rv_city_list.visibility = View.GONE
        }
        setEnableOrDisableToButton()
    }

    /**
     * Cities that name another country are left out; the response may come after the user has
     * moved to a country without cities, and is then ignored.
     */
    private fun onCitiesReceived(cities: List<City>?) {
        if (countryId != 1 && countryId != 3) return
        citiesList = cities?.filter { it.countryId == null || it.countryId == countryId } ?: listOf()
        loadCityDataToAdapter()
    }

    private fun loadCityDataToAdapter() {
        rv_city_list.adapter = ChooseCityListAdapter(
            citiesList,
            this,
            selectedCity?.id ?: 0,
            preferenceProvider
        )
    }

    override fun onCitySelected(city: City) {
        if (city.id == null) return
        selectedCity = city
        // Rebuilt so that only the chosen city's box stays checked.
        loadCityDataToAdapter()
        setEnableOrDisableToButton()
    }

    private fun setEnableOrDisableToButton() {
        btn_choose_country_done.isEnabled = (countryId != 1 && countryId != 3) || selectedCity != null
        btn_choose_country_done.background = ContextCompat.getDrawable(
            this,
            if (btn_choose_country_done.isEnabled) R.drawable.bg_button_red else R.drawable.bg_button_gray
        )
    }

    /**
     * Stores the choices under the keys the rest of the app reads (the city as in HomeFragment's
     * city dialog), marks the first run as done so SplashActivity goes on to the dashboard, and
     * opens it.
     */
    fun onDoneClicked(view: View) {
        preferenceProvider.putInt("previous_country_id", countryId)
        selectedCity?.id?.let {
            preferenceProvider.putBoolean("city_id_empty", false)
            preferenceProvider.putInt("city_id", it)
            preferenceProvider.putInt("guest_city_id", it)
            preferenceProvider.putBoolean("show_choose_city_first_time", true)
        }
        preferenceProvider.putBoolean("show_choose_country_first_time", true)
        DashboardActivity.start(this)
        finish()
    }
}
