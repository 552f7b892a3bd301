/*
 * Loads one page of a user's cancelled orders through the repository's getCancelledOrders, raising
 * the inherited loading flag during the request, then publishing the response to
 * cancelledOrdersLiveData or an error message.
 */
package com.app.almawashi.ui.delivery.dashboard.cancelled.individual

import androidx.lifecycle.MutableLiveData
import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.request.delivery.order.PageCountRequest
import com.app.almawashi.data.network.response.delivery.orders.OrdersResponse
import com.app.almawashi.data.repository.AlMawashiRepository
import com.app.almawashi.ui.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CancelledOrdersViewModel(private val alMawashiRepository: AlMawashiRepository):BaseViewModel() {
    val cancelledOrdersLiveData = MutableLiveData<OrdersResponse>()

    fun getCancelledOrders(userId:Int, pageCountRequest: PageCountRequest) {
        showLoading.value = true
        launch {

            // The coroutine suspends while the repository call runs on the IO dispatcher, so the
            // lines below see the finished result.
            val result = withContext(Dispatchers.IO) {
                alMawashiRepository.getCancelledOrders(userId,pageCountRequest)
            }
            // Turned off before the result is checked, so neither outcome leaves loading on.
            showLoading.value = false
            when (result) {
                is SafeApiCall.Success -> { cancelledOrdersLiveData.value = result.data }
                is SafeApiCall.Error -> { showError.value = getErrorMessage(result.exception)}
            }

        }
    }


}
