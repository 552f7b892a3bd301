/*
 * Sends a return request for one order item and reports the outcome through LiveData that the
 * activity observes. The loading flag goes up before the call and comes down once the result is
 * in, and then either the response or an error message is published.
 */
package com.app.almawashi.ui.delivery.cancel

import androidx.lifecycle.MutableLiveData

import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.request.delivery.returnitem.ReturnItemRequest
import com.app.almawashi.data.network.response.individual.changepassword.ChangePasswordResponse
import com.app.almawashi.data.repository.AlMawashiRepository
import com.app.almawashi.ui.base.BaseViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ReturnItemViewModel(private val alMawashiRepository: AlMawashiRepository) : BaseViewModel() {
    /**
     * Holds the response of a successful return; the activity closes when it receives a non-null
     * value.
     */
    val returnedItemLiveData = MutableLiveData<ChangePasswordResponse>()

    fun setOrderItemAsReturned(itemId: Int, returnItemRequest: ReturnItemRequest) {
        // Set before the coroutine starts, so the spinner appears right away.
        showLoading.value = true

        launch {
            // The repository call runs on the IO dispatcher, and its result comes back to the
            // launching coroutine.
            val result = withContext(Dispatchers.IO) {
                alMawashiRepository.setOrderItemAsReturned(itemId, returnItemRequest)
            }
            // Cleared before branching, so the spinner hides on both success and error.
            showLoading.value = false
            when (result) {
                is SafeApiCall.Success -> {
                    returnedItemLiveData.value = result.data
                }
                is SafeApiCall.Error -> {
                    // The exception is turned into display text by getErrorMessage, which the
                    // activity shows as a toast.
                    showError.value = getErrorMessage(result.exception)
                }
            }
        }
    }
}
