/*
 * Fetches customer reviews for one meat item, using the caller's request. getReviewRatesByMeatID
 * raises showLoading, then runs the repository call on the IO dispatcher. After that call returns,
 * it clears the loading flag and publishes either the response data to customerReviewsLiveData or
 * a message from getErrorMessage to showError. Each call launches its own coroutine, so
 * overlapping calls each write their result to the same LiveData, in the order they finish.
 */
package com.app.almawashi.ui.individual.reviews.customerreviews

import androidx.lifecycle.MutableLiveData

import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.request.individual.customerreviews.CustomerReviewsRequest
import com.app.almawashi.data.network.response.individual.customerreviews.CustomerReviewsResponse
import com.app.almawashi.data.repository.AlMawashiRepository
import com.app.almawashi.ui.base.BaseViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CustomerReviewsViewModel(private val alMawashiRepository: AlMawashiRepository) : BaseViewModel() {

    val customerReviewsLiveData: MutableLiveData<CustomerReviewsResponse> = MutableLiveData()

    /**
     * The request is passed to the repository unchanged.
     */
    fun getReviewRatesByMeatID(customerReviewsRequest: CustomerReviewsRequest) {
        showLoading.value = true
        launch {
            val reviewsResponse = withContext(Dispatchers.IO) {
                alMawashiRepository.getReviewRatesByMeatID(customerReviewsRequest)
            }
            // Loading is cleared before the branch, so both outcomes hide it.
            showLoading.value = false
            when (reviewsResponse) {
                is SafeApiCall.Success -> {
                    customerReviewsLiveData.value = reviewsResponse.data
                }
                is SafeApiCall.Error -> {
                    showError.value = getErrorMessage(reviewsResponse.exception)
                }
            }
        }
    }
}
