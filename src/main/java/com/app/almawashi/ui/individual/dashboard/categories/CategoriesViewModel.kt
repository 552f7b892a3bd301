/*
 * Loads categories and vendors from the repository and publishes each result through its own
 * LiveData field for the screen to observe. Each call launches a coroutine and runs the request on
 * the IO dispatcher. Back on the launching context, it assigns the data, or sends the error
 * message to showError, which comes from the base class.
 */
package com.app.almawashi.ui.individual.dashboard.categories

import androidx.lifecycle.MutableLiveData

import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.request.individual.vendor.VendorsRequest
import com.app.almawashi.data.network.response.individual.category.categories.GetCategoriesResponse
import com.app.almawashi.data.network.response.individual.vendors.VendorsResponse
import com.app.almawashi.data.repository.AlMawashiRepository
import com.app.almawashi.ui.base.BaseViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CategoriesViewModel(
    private val alMawashiRepository: AlMawashiRepository,
) : BaseViewModel() {

    val vendorsList = MutableLiveData<VendorsResponse>()
    val getCategoriesResponseList = MutableLiveData<GetCategoriesResponse>()

    fun getCategories() {
        launch {
            // withContext suspends until the request ends and then resumes on the launching
            // dispatcher, where setting value directly is allowed. Two overlapping calls both
            // publish, and whichever finishes last wins.
            when (val result = withContext(Dispatchers.IO) { alMawashiRepository.getCategories() }) {
                is SafeApiCall.Success -> {
                    getCategoriesResponseList.value = result.data
                }
                is SafeApiCall.Error -> {
                    showError.value = (getErrorMessage(result.exception))
                }
            }
        }
    }

    /**
     * The request object is passed through unchanged, and successes replace the previous
     * vendorsList value.
     */
    fun loadVendorsList(vendorRequest: VendorsRequest) {
        launch {
            when (val result =
                withContext(Dispatchers.IO) { alMawashiRepository.getVendors(vendorRequest) }) {
                is SafeApiCall.Success -> vendorsList.value = result.data
                is SafeApiCall.Error -> showError.value = (getErrorMessage(result.exception))
            }
        }
    }
}
