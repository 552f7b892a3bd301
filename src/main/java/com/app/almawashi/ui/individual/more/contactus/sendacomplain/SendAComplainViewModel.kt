/*
 * Issues the four complaint-related server requests: complaint types, vendors for a user id, order
 * codes for a vendor id, and submitting a complaint. Each method sets the inherited showLoading
 * flag, runs its repository call off the main thread, clears the flag, then routes a
 * SafeApiCall.Success payload to its own LiveData or turns a SafeApiCall.Error into a message on
 * showError. The methods share only that flag, so with two calls in flight the first to finish
 * clears it, and the code imposes no call order.
 */
package com.app.almawashi.ui.individual.more.contactus.sendacomplain

import androidx.lifecycle.MutableLiveData
import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.request.individual.sendcomplain.SendAComplainRequest
import com.app.almawashi.data.network.response.individual.changepassword.ChangePasswordResponse
import com.app.almawashi.data.network.response.individual.contactuscomplain.complains.ComplainTypesResponse
import com.app.almawashi.data.network.response.individual.contactuscomplain.complains.OrderCodesResponse
import com.app.almawashi.data.network.response.individual.contactuscomplain.complains.VendorsComplainResponse
import com.app.almawashi.data.repository.AlMawashiRepository
import com.app.almawashi.ui.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SendAComplainViewModel(internal val alMawashiRepository: AlMawashiRepository) : BaseViewModel() {

    /**
     * Each of these holds the latest successful response of one request; a failed request leaves
     * its LiveData as it was.
     */
    val getComplainLiveData = MutableLiveData<ComplainTypesResponse>()
    val getVendorsLiveData = MutableLiveData<VendorsComplainResponse>()
    val getOrderByVendorIdLiveData = MutableLiveData<OrderCodesResponse>()
    val sendComplainLiveData = MutableLiveData<ChangePasswordResponse>()

    fun getComplainType() {
        showLoading.value = true
        launch {
            val apiStatus = withContext(Dispatchers.IO) {
                // The repository call runs on Dispatchers.IO and withContext suspends until it
                // returns, so the LiveData assignments below run back on the launch's own context,
                // where LiveData.value may be set.
                return@withContext alMawashiRepository.getComplainTypes()
            }
            // Loading is cleared before the result is checked, so it goes off on both success and
            // error.
            showLoading.value = false
            when (apiStatus) {
                is SafeApiCall.Success -> getComplainLiveData.value = apiStatus.data
                is SafeApiCall.Error -> showError.value = getErrorMessage(apiStatus.exception)
            }
        }
    }

    fun getVendorsByRegId(userId: Int) {
        showLoading.value = true
        launch {
            val apiStatus = withContext(Dispatchers.IO) {
                return@withContext alMawashiRepository.getVendorsByRegId(
                    userId
                )
            }
            showLoading.value = false
            when (apiStatus) {
                is SafeApiCall.Success -> getVendorsLiveData.value = apiStatus.data
                is SafeApiCall.Error -> showError.value = getErrorMessage(apiStatus.exception)
            }
        }
    }

    /**
     * The vendor id is handed to getOrderCodesByRegId as it stands.
     */
    fun getOrdersByVendorId(userId: Int) {
        showLoading.value = true
        launch {
            val apiStatus = withContext(Dispatchers.IO) {
                return@withContext alMawashiRepository.getOrderCodesByRegId(
                    userId
                )
            }
            showLoading.value = false
            when (apiStatus) {
                is SafeApiCall.Success -> getOrderByVendorIdLiveData.value = apiStatus.data
                is SafeApiCall.Error -> showError.value = getErrorMessage(apiStatus.exception)
            }
        }
    }

    /**
     * The request object is passed through unchanged, and the reply is published typed as
     * ChangePasswordResponse.
     */
    fun sendComplain(sendAComplainRequest: SendAComplainRequest) {
        showLoading.value = true
        launch {
            val apiStatus = withContext(Dispatchers.IO) {
                return@withContext alMawashiRepository.sendComplain(
                    sendAComplainRequest
                )
            }
            showLoading.value = false
            when (apiStatus) {
                is SafeApiCall.Success -> sendComplainLiveData.value = apiStatus.data
                is SafeApiCall.Error -> showError.value = getErrorMessage(apiStatus.exception)
            }
        }
    }

}
