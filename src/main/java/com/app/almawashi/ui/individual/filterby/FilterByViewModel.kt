/*
 * Loads the filter options (vendors, countries of origin, cut types and meat types) from the
 * repository and publishes each one through its own LiveData. It also turns a selected id back
 * into a display name. Each loader sets showLoading, runs the repository call on the IO dispatcher
 * inside a coroutine, then clears showLoading. It then posts either the data or an error message
 * to showError. The name helpers fall back to the localized "all" string whenever no item matches.
 */
package com.app.almawashi.ui.individual.filterby

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.app.almawashi.R
import com.app.almawashi.data.model.filter.FilterResultsItems
import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.request.individual.filter.FilterRequest
import com.app.almawashi.data.network.response.individual.AnimalMeatTypesResponse
import com.app.almawashi.data.network.response.individual.filter.countryorigin.FilterCountryOriginResponse
import com.app.almawashi.data.network.response.individual.filter.countryorigin.PayloadCountryOriginItem
import com.app.almawashi.data.network.response.individual.filter.cuttype.FilterCutTypeResponse
import com.app.almawashi.data.network.response.individual.filter.cuttype.PayloadCutTypeItem
import com.app.almawashi.data.network.response.individual.filter.vendorlist.FilterVendorListResponse
import com.app.almawashi.data.network.response.individual.filter.vendorlist.PayloadVendorItem
import com.app.almawashi.data.repository.AlMawashiRepository
import com.app.almawashi.ui.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FilterByViewModel(
    private val alMawashiRepository: AlMawashiRepository
) :
    BaseViewModel() {
    /**
     * Holds the last successful vendor response; an error leaves it untouched, so observers keep
     * seeing the previous list.
     */
    val vendorList = MutableLiveData<FilterVendorListResponse>()
    val countryOriginList = MutableLiveData<FilterCountryOriginResponse>()
    val cutTypeList = MutableLiveData<FilterCutTypeResponse>()
    val meatTypesLiveData = MutableLiveData<AnimalMeatTypesResponse>()

    fun getVendorsList(filterRequest: FilterRequest) {
        // Set before the coroutine starts so the loader shows at once; assigning value directly
        // means this must be called on the main thread.
        showLoading.value = true
        launch {
            // Suspends until the repository call finishes on IO, then resumes in the launch
            // context with a SafeApiCall result.
            val vendors = withContext(Dispatchers.IO) {
                alMawashiRepository.getFilterVendorList(filterRequest)
            }
            // Cleared before the when, so the loader hides on both success and error.
            showLoading.value = false
            when (vendors) {
                is SafeApiCall.Success -> vendorList.value = vendors.data
                is SafeApiCall.Error -> {
                    // On error only the message is posted; vendorList keeps its previous value.
                    showError.value = getErrorMessage(vendors.exception)
                }
            }
        }
    }

    /**
     * Same flow as getVendorsList, with results going to countryOriginList instead.
     */
    fun getCountriesByVendor(filterRequest: FilterRequest) {
        showLoading.value = true
        launch {
            val countryOrigin = withContext(Dispatchers.IO) {
                alMawashiRepository.getCountriesByVendor(filterRequest)
            }
            showLoading.value = false
            when (countryOrigin) {
                is SafeApiCall.Success -> {
                    countryOriginList.value = countryOrigin.data
                }
                is SafeApiCall.Error -> showError.value = getErrorMessage(countryOrigin.exception)
            }
        }
    }

    /**
     * The meat id is passed straight to the repository; for example, 3 asks for the cut types of
     * meat type 3.
     */
    fun getFilterCutTypesByMeatType(meatId: Int) {
        showLoading.value = true
        launch {
            val cutTypes = withContext(Dispatchers.IO) {
                alMawashiRepository.getFilterCutTypesByMeatType(meatId)
            }
            showLoading.value = false
            when (cutTypes) {
                is SafeApiCall.Success -> {
                    cutTypeList.value = cutTypes.data

                }
                is SafeApiCall.Error -> showError.value = getErrorMessage(cutTypes.exception)
            }
        }
    }

    fun getNameForCountry(
        countryOriginList: MutableList<PayloadCountryOriginItem>,
        filterResultItems: FilterResultsItems,
        context: Context
    ): String {
        // Starts as the "all" text, so an empty list or an unmatched countryOriginId returns it
        // unchanged.
        var selectedTitle = context.getString(R.string.all).toString()
        for (country in countryOriginList) {
            if (filterResultItems.countryOriginId == country.id) {
                // The first matching id wins because of the break; the !! throws a
                // NullPointerException if that country's name is null.
                selectedTitle = country.countryName!!
                break
            }
        }
        return selectedTitle
    }

    fun getNameForCutType(
        cutTypeList: MutableList<PayloadCutTypeItem>,
        filterResultItems: FilterResultsItems,
        context: Context
    ): String {
        // Same lookup as getNameForCountry but keyed on cutTypeId; e.g. cutTypeId 5 with no item
        // of id 5 yields "all".
        var selectedTitle = context.getString(R.string.all).toString()
        for (cutType in cutTypeList) {
            if (filterResultItems.cutTypeId == cutType.id) {
                // Throws if the matched cut type has a null name.
                selectedTitle = cutType.cutTypeName!!
                break
            }
        }
        return selectedTitle
    }


    fun getNameForVendor(
        allVendorsList: MutableList<PayloadVendorItem>,
        filterResultItems: FilterResultsItems,
        context: Context
    ): String {
        // Matches on the vendorId stored in the filter result; no match or an empty list gives
        // "all".
        var selectedTitle = context.getString(R.string.all).toString()
        for (payloadVendorItem in allVendorsList) {
            if (filterResultItems.vendorId == payloadVendorItem.id) {
                selectedTitle = payloadVendorItem.vendorName!!
                break
            }
        }
        return selectedTitle
    }

    /**
     * Same as getNameForVendor, but takes the vendor id directly instead of reading it from a
     * FilterResultsItems.
     */
    fun getItemNameForVendor(
        allVendorsList: MutableList<PayloadVendorItem>,
        vendorId: Int,
        context: Context
    ): String {
        var selectedTitle = context.getString(R.string.all).toString()
        for (payloadVendorItem in allVendorsList) {
            if (vendorId == payloadVendorItem.id) {
                // Throws if the matched vendor has a null name.
                selectedTitle = payloadVendorItem.vendorName!!
                break
            }
        }
        return selectedTitle
    }

    /**
     * Takes no arguments; its result, or an error message, is published the same way as the other
     * loaders.
     */
    fun getAnimalMeatTypes() {
        showLoading.value = true
        launch {
            val animal = withContext(Dispatchers.IO) {
                alMawashiRepository.getAnimalMeatTypes()
            }
            showLoading.value = false
            when (animal) {
                is SafeApiCall.Success -> {
                    // Only a Success updates meatTypesLiveData; failures go to showError.
                    meatTypesLiveData.value = animal.data

                }
                is SafeApiCall.Error -> showError.value = getErrorMessage(animal.exception)
            }
        }
    }

}
