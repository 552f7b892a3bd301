/*
 * Sends a request to mark a corporate order item as returned and reports the outcome through
 * LiveData. The repository call runs on the IO dispatcher inside a coroutine. Its SafeApiCall
 * result is then routed either to returnedItemLiveData or, as a readable message, to the inherited
 * showError.
 */
package com.app.almawashi.ui.delivery.creturn

import androidx.lifecycle.MutableLiveData

import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.request.delivery.returnitem.ReturnItemRequest
import com.app.almawashi.data.network.response.individual.changepassword.ChangePasswordResponse
import com.app.almawashi.data.repository.AlMawashiRepository
import com.app.almawashi.ui.base.BaseViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CorporateReturnItemViewModel(private val alMawashiRepository: AlMawashiRepository) : BaseViewModel() {
    val returnedItemLiveData: MutableLiveData<ChangePasswordResponse> = MutableLiveData()

    fun setOrderItemAsReturned(returnItemRequest: ReturnItemRequest) {
        // The loading flag is raised before the coroutine starts and lowered once the call
        // returns, before either branch runs, so it is reset on both success and error.
        showLoading.value = true
        launch {
            val call = withContext(Dispatchers.IO) {
                alMawashiRepository.setCorporateOrderItemAsReturned(returnItemRequest)
            }
            showLoading.value = false
            when (call) {
                is SafeApiCall.Success -> {
                    // The success payload is typed as ChangePasswordResponse and is published
                    // unchanged to observers.
                    returnedItemLiveData.value = call.data
                }
                is SafeApiCall.Error -> {
                    showError.value = this@CorporateReturnItemViewModel.getErrorMessage(call.exception)
                }
            }
        }
    }

}
