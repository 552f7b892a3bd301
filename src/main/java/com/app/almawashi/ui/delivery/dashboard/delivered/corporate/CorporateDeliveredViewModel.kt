/*
 * Fetches one page of a corporate user's delivered orders and exposes the result as LiveData. A
 * call to getDeliveredOrders raises the loading flag and runs the repository request on
 * Dispatchers.IO. It then clears the flag and publishes either the response or an error message.
 */
package com.app.almawashi.ui.delivery.dashboard.delivered.corporate

import androidx.lifecycle.MutableLiveData

import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.request.delivery.order.PageCountRequest
import com.app.almawashi.data.network.response.delivery.orders.OrdersResponse
import com.app.almawashi.data.repository.AlMawashiRepository
import com.app.almawashi.ui.base.BaseViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CorporateDeliveredViewModel(
    private val alMawashiRepository: AlMawashiRepository,
) : BaseViewModel() {

    val deliveredOrdersLiveData = MutableLiveData<OrdersResponse>()

    fun getDeliveredOrders(userId: Int, pageCountRequest: PageCountRequest) {
        showLoading.value = true
        launch {
            val call = withContext(Dispatchers.IO) {
                alMawashiRepository.getCorporateDeliveredOrders(userId, pageCountRequest)
            }

            // The flag is cleared before branching, so loading stops on both the success and the
            // error path.
            showLoading.value = false

            // Errors go to the shared showError, and deliveredOrdersLiveData keeps whatever value
            // it held before.
            when (call) {
                is SafeApiCall.Success -> deliveredOrdersLiveData.value = call.data
                is SafeApiCall.Error -> showError.value = getErrorMessage(call.exception)
            }
        }
    }
}
