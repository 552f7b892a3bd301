/*
 * Loads individual or corporate delivery order details and changes an order's status by order id,
 * publishing results through LiveData for the UI to observe. Every method follows the same path:
 * it sets the inherited showLoading flag, runs one repository call on the IO dispatcher inside a
 * coroutine, clears the flag, then sends a SafeApiCall.Success payload to its LiveData or turns an
 * Error into text for showError.
 */
package com.app.almawashi.ui.delivery.orderdetails

import androidx.lifecycle.MutableLiveData
import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.response.delivery.orderdetails.corporate.CorporateOrderDetailsResponse
import com.app.almawashi.data.network.response.delivery.orderdetails.individual.DeliveryOrderDetailsResponse
import com.app.almawashi.data.network.response.individual.changepassword.ChangePasswordResponse
import com.app.almawashi.data.repository.AlMawashiRepository
import com.app.almawashi.ui.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OrdersViewModel(private val alMawashiRepository: AlMawashiRepository) : BaseViewModel() {

    /**
     * LiveData keeps its last value, so an observer that attaches later still receives the most
     * recent details.
     */
    val deliveryOrderDetailsLiveData = MutableLiveData<DeliveryOrderDetailsResponse>()
    val corporateOrderDetailsLiveData = MutableLiveData<CorporateOrderDetailsResponse>()
    /**
     * Both delivered actions post here, so an observer cannot tell whether an individual or a
     * corporate order changed.
     */
    val markAsDeliveredLiveData = MutableLiveData<ChangePasswordResponse>()
    val markAsWaitingLiveData = MutableLiveData<ChangePasswordResponse>()

    fun getDeliveryOrderDetails(orderId: Int) {
        // This is set before launch, so the loading flag is already true when this method returns.
        showLoading.value = true

        launch {
            // withContext suspends the coroutine without blocking it and hands the result back to
            // the launching context, which is where the LiveData writes below run.
            val call = withContext(Dispatchers.IO) {
                alMawashiRepository.getDeliveryOrderDetails(orderId)
            }
            // The flag is cleared before the branch, so loading ends on both success and error.
            showLoading.value = false
            when (call) {
                is SafeApiCall.Success -> {
                    deliveryOrderDetailsLiveData.value = call.data
                }
                is SafeApiCall.Error -> {
                    showError.value = getErrorMessage(call.exception)
                }
            }
        }
    }

    /**
     * Same flow as getDeliveryOrderDetails, but for the corporate endpoint.
     */
    fun getCorporateOrderDetails(orderId: Int) {
        showLoading.value = true

        launch {
            val call = withContext(Dispatchers.IO) {
                alMawashiRepository.getCorporateOrderDetails(orderId)
            }
            showLoading.value = false
            when (call) {
                is SafeApiCall.Success -> {
                    corporateOrderDetailsLiveData.value = call.data
                }
                is SafeApiCall.Error -> {
                    showError.value = getErrorMessage(call.exception)
                }
            }
        }
    }

    fun markOrderAsDelivered(orderID:Int){
        showLoading.value = true

        launch {
            val call = withContext(Dispatchers.IO) {
                alMawashiRepository.setOrderAsDelivered(orderID)
            }
            showLoading.value = false
            when (call) {
                is SafeApiCall.Success -> {
                    markAsDeliveredLiveData.value = call.data
                }
                is SafeApiCall.Error -> {
                    showError.value = getErrorMessage(call.exception)
                }
            }
        }
    }

    /**
     * Same flow as markOrderAsDelivered, but for the corporate endpoint.
     */
    fun markCorporateOrderAsDelivered(orderID:Int){
        showLoading.value = true

        launch {
            val call = withContext(Dispatchers.IO) {
                alMawashiRepository.setCorporateOrderAsDelivered(orderID)
            }
            showLoading.value = false
            when (call) {
                is SafeApiCall.Success -> {
                    markAsDeliveredLiveData.value = call.data
                }
                is SafeApiCall.Error -> {
                    showError.value = getErrorMessage(call.exception)
                }
            }
        }
    }

    /**
     * On success, this fills only markAsWaitingLiveData.
     */
    fun markCorporateOrderAsWaiting(orderID:Int){
        showLoading.value = true

        launch {
            val call = withContext(Dispatchers.IO) {
                alMawashiRepository.setCorporateOrderWaiting(orderID)
            }
            showLoading.value = false
            when (call) {
                is SafeApiCall.Success -> {
                    markAsWaitingLiveData.value = call.data
                }
                is SafeApiCall.Error -> {
                    showError.value = getErrorMessage(call.exception)
                }
            }
        }
    }
}
