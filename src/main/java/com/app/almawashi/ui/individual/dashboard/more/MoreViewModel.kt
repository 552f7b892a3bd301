/*
 * Runs the logout and account-deletion requests for this screen by calling the repository on the
 * IO dispatcher inside a launched coroutine. Each action sets showLoading first and clears it when
 * the call returns. It then posts a success payload to its own LiveData, or posts a message built
 * from the exception to showError.
 */
package com.app.almawashi.ui.individual.dashboard.more

import androidx.lifecycle.MutableLiveData

import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.request.individual.logout.LogoutRequest
import com.app.almawashi.data.network.response.BaseResponse
import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.data.repository.AlMawashiRepository
import com.app.almawashi.ui.base.BaseViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.ResponseBody

class MoreViewModel(
    private val alMawashiRepository: AlMawashiRepository,
    private val preferences: PreferenceProvider
) : BaseViewModel() {

    /**
     * Holds the raw logout response body, and is set only when the call succeeds.
     */
    val logoutLiveData = MutableLiveData<ResponseBody>()
    fun logoutUser(logoutRequest: LogoutRequest) {
        showLoading.value = true
        launch {
            // withContext suspends until the repository returns, so showLoading stays true for the
            // whole request.
            val call = withContext(Dispatchers.IO) { alMawashiRepository.logoutUser(logoutRequest) }
            showLoading.value = false
            // A result that is neither Success nor Error leaves every LiveData unchanged, although
            // loading is already cleared.
            if (call is SafeApiCall.Success) {
                logoutLiveData.value = call.data
            } else if (call is SafeApiCall.Error) {
                showError.value = getErrorMessage(call.exception)
            }
        }
    }


    val deleteAccountLiveData = MutableLiveData<BaseResponse>()
    fun deleteAccount(delFlag: Int) {
        showLoading.value = true
        launch {
            // A missing user_id falls back to 0, which is still sent to the repository.
            val userId = preferences.getInt("user_id", 0)
            val call = withContext(Dispatchers.IO) {
                alMawashiRepository.deleteAccount(
                    userId,
                    delFlag
                )
            }
            showLoading.value = false
            if (call is SafeApiCall.Success) {
                deleteAccountLiveData.value = call.data
            } else if (call is SafeApiCall.Error) {
                showError.value = getErrorMessage(call.exception)
            }
        }
    }
}
