/*
 * Sends the forgot-password request through the repository on the IO dispatcher and reports the
 * outcome through LiveData that the activity observes. showLoading is raised before the call and
 * cleared when the result arrives, then either the response or an error message is published.
 */
package com.app.almawashi.ui.individual.forgotpassword

import androidx.lifecycle.MutableLiveData

import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.request.individual.forgotpassword.ForgotPasswordRequest
import com.app.almawashi.data.network.response.individual.changepassword.ChangePasswordResponse
import com.app.almawashi.data.repository.AlMawashiRepository
import com.app.almawashi.ui.base.BaseViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ForgotPasswordViewModel(
    private val alMawashiRepository: AlMawashiRepository
) : BaseViewModel() {


    /**
     * Carries the reset response, typed as ChangePasswordResponse.
     */
    val forgotPasswordLiveData = MutableLiveData<ChangePasswordResponse>()

    fun forgotPassword(forgotPasswordRequest: ForgotPasswordRequest) {

        showLoading.value = true

        launch {

            // Only the repository call runs on IO. The LiveData writes after it go back to
            // launch's own context, which must be the main thread because LiveData.value may only
            // be set there.
            val result = withContext(Dispatchers.IO){

                alMawashiRepository.forgotPassword(forgotPasswordRequest)
            }

            // Cleared before branching, so the progress bar hides on both success and error.
            showLoading.value = false
            when(result) {

                is SafeApiCall.Success -> {
                    forgotPasswordLiveData.value = result.data
                }

                is SafeApiCall.Error -> {
                    showError.value = getErrorMessage(result.exception)
                }
            }

        }
    }


}
