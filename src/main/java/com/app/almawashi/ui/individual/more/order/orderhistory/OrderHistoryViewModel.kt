/*
 * Loads a user's order history from the repository, for either a signed-in user or a guest. Each
 * method sets showLoading to true and runs the repository call on the IO dispatcher. It sets
 * showLoading back to false when the call returns. It then posts the data to its own LiveData on
 * success, or an error message to showError on failure.
 */
package com.app.almawashi.ui.individual.more.order.orderhistory

import androidx.lifecycle.MutableLiveData
import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.response.individual.order.OrderHistoryResponse
import com.app.almawashi.data.repository.AlMawashiRepository
import com.app.almawashi.ui.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OrderHistoryViewModel(private val alMawashiRepository: AlMawashiRepository) : BaseViewModel() {

    val orderHistoryResponseLiveData = MutableLiveData<OrderHistoryResponse>()

    /**
     * Kept separate from orderHistoryResponseLiveData, so observers can tell guest results from
     * signed-in ones.
     */
    val guestOrderHistoryResponseLiveData = MutableLiveData<OrderHistoryResponse>()

    fun getOrderHistory(userId: Int) {
        showLoading.value = true
        launch {
            val response = withContext(Dispatchers.IO) {
                alMawashiRepository.getOrderHistory(userId)
            }
            // Cleared before the when, so the loading state ends on both success and error.
            showLoading.value = false
            when (response) {
                is SafeApiCall.Success -> orderHistoryResponseLiveData.value = response.data
                is SafeApiCall.Error -> showError.value = getErrorMessage(response.exception)
            }
        }
    }

    /**
     * Same flow as getOrderHistory, but it calls the guest repository method and posts to
     * guestOrderHistoryResponseLiveData.
     */
    fun getGuestOrderHistory(userId:Int) {
        showLoading.value = true
        launch {
            val response = withContext(Dispatchers.IO){
                alMawashiRepository.getGuestOrderHistoryAsync(userId)
            }
            showLoading.value = false
            when (response) {
                is SafeApiCall.Success -> guestOrderHistoryResponseLiveData.value = response.data
                is SafeApiCall.Error -> showError.value = getErrorMessage(response.exception)
            }
        }
    }
}
