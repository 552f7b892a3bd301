/*
 * Sends a password-change request through the repository and publishes the outcome as LiveData.
 * Both methods share one flow: they set showLoading, run the repository call on the IO dispatcher,
 * clear showLoading, and then post either the success response to changePasswordLiveData or an
 * error message to showError.
 */
package com.app.almawashi.ui.individual.more.changepassword

import androidx.lifecycle.MutableLiveData
import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.request.individual.changepassword.ChangePasswordRequest
import com.app.almawashi.data.network.response.individual.changepassword.ChangePasswordResponse
import com.app.almawashi.data.repository.AlMawashiRepository
import com.app.almawashi.ui.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChangePasswordViewModel(
    private val alMawashiRepository: AlMawashiRepository
) : BaseViewModel() {

    /**
     * Both methods write to this one field, so an observer cannot tell which endpoint produced a
     * given response.
     */
    val changePasswordLiveData = MutableLiveData<ChangePasswordResponse>()

    fun changePassword(changePasswordRequest: ChangePasswordRequest) {
        showLoading.value = true
        launch {
            val call = withContext(Dispatchers.IO) { alMawashiRepository.changePassword(changePasswordRequest) }
            // Loading is cleared before the result branch, so it ends on both success and error.
            showLoading.value = false
            when (call) {
                is SafeApiCall.Success -> changePasswordLiveData.value = call.data
                is SafeApiCall.Error -> showError.value = getErrorMessage(call.exception)
            }
        }
    }

    /**
     * Same flow as changePassword, but it calls the repository's delivery password change instead.
     */
    fun deliveryChangePassword(changePasswordRequest: ChangePasswordRequest) {
        showLoading.value = true
        launch {
            val call = withContext(Dispatchers.IO) { alMawashiRepository.deliveryChangePassword(changePasswordRequest) }
            showLoading.value = false
            when (call) {
                is SafeApiCall.Success -> changePasswordLiveData.value = call.data
                is SafeApiCall.Error -> showError.value = getErrorMessage(call.exception)
            }
        }
    }

}
