/*
 * Runs the logout request and reports its outcome through live data. logoutUser raises
 * showLoading, calls the repository on the IO dispatcher, then clears loading and publishes either
 * the response body to logoutLiveData or an error message to showError.
 */
package com.app.almawashi.ui.delivery.dashboard.more

import androidx.lifecycle.MutableLiveData

import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.request.individual.logout.LogoutRequest
import com.app.almawashi.data.repository.AlMawashiRepository
import com.app.almawashi.ui.base.BaseViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.ResponseBody

class DeliveryMoreViewModel(private val alMawashiRepository: AlMawashiRepository) :
    BaseViewModel() {

    /**
     * Only set on success; the fragment treats any non-null value as a completed logout.
     */
    val logoutLiveData : MutableLiveData<ResponseBody> = MutableLiveData()

    fun logoutUser(logoutRequest: LogoutRequest) {
        showLoading.value = true
        launch {
            val call = withContext(Dispatchers.IO) {
                alMawashiRepository.logoutUser(logoutRequest)
            }
            showLoading.value = false
            when (call) {
                is SafeApiCall.Success -> {
                    logoutLiveData.value = call.data
                }
                is SafeApiCall.Error -> {
                    showError.value = getErrorMessage(call.exception)
                }
            }
        }
    }
}
