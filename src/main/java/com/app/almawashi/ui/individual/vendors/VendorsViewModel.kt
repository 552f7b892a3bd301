/*
 * Fetches one page of vendors from the repository on the IO dispatcher and publishes the outcome.
 * A success goes to vendorsLiveData and a failure goes to showError as a message. In both cases
 * showLoading is set to false, and only the most recent request can deliver a result.
 */
package com.app.almawashi.ui.individual.vendors

import androidx.lifecycle.MutableLiveData
import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.request.individual.vendor.VendorsRequest
import com.app.almawashi.data.network.response.individual.vendors.VendorsResponse
import com.app.almawashi.data.repository.AlMawashiRepository
import com.app.almawashi.ui.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VendorsViewModel(private val alMawashiRepository: AlMawashiRepository) : BaseViewModel(){
    val vendorsLiveData = MutableLiveData<VendorsResponse>()
    // The page request in flight. A new search or page cancels it, so a stale answer is not
    // added to the new list.
    private var vendorsJob: Job? = null
    fun getAllVendors(vendorsRequest: VendorsRequest) {
        vendorsJob?.cancel()
        vendorsJob = launch {
            // Only the repository call moves to Dispatchers.IO; the LiveData updates below run in
            // the context that launch starts with.
            val call = withContext(Dispatchers.IO) {alMawashiRepository.getVendors(vendorsRequest)}
            // This is cleared before the branch so the loader hides on success and error alike.
            showLoading.value = false
            when (call) {
                is SafeApiCall.Success -> {
                    vendorsLiveData.value = call.data
                }
                is SafeApiCall.Error -> {
                    showError.value = getErrorMessage(call.exception)
                }
            }
        }
    }
}
