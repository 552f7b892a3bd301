/*
 * Sends a customer review through the repository and publishes the outcome through LiveData.
 * addCustomerReview raises showLoading, then runs the repository call on the IO dispatcher. Back
 * in the launching coroutine context, it clears loading and posts either the response data or an
 * error message.
 */
package com.app.almawashi.ui.individual.reviews.writereviews

import androidx.lifecycle.MutableLiveData

import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.request.individual.customerreviews.WriteReviewsRequest
import com.app.almawashi.data.network.response.individual.changepassword.ChangePasswordResponse
import com.app.almawashi.data.repository.AlMawashiRepository
import com.app.almawashi.ui.base.BaseViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WriteReviewsViewModel(private val alMawashiRepository: AlMawashiRepository) : BaseViewModel() {
    val writeReviewsLiveData = MutableLiveData<ChangePasswordResponse>()

    fun addCustomerReview(writeReviewsRequest: WriteReviewsRequest) {
        showLoading.value = true
        launch {
            val writeReviewsResponse =
                withContext(Dispatchers.IO) { alMawashiRepository.addCustomerReview(writeReviewsRequest) }

            // Loading is cleared before the branch, so the progress bar hides on both success and
            // error.
            showLoading.value = false
            when (writeReviewsResponse) {
                is SafeApiCall.Success -> {
                    writeReviewsLiveData.value = writeReviewsResponse.data
                }
                is SafeApiCall.Error -> {
                    // getErrorMessage turns the exception into the value that the activity shows
                    // in a failure toast.
                    showError.value = getErrorMessage(writeReviewsResponse.exception)
                }
            }
        }
    }

}
