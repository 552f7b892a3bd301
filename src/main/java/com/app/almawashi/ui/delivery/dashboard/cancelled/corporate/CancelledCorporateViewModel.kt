/*
 * Loads one page of a user's corporate cancelled orders from the repository, raising the inherited
 * loading flag during the request and then publishing either the response or an error message.
 */
package com.app.almawashi.ui.delivery.dashboard.cancelled.corporate

import androidx.lifecycle.MutableLiveData
import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.request.delivery.order.PageCountRequest
import com.app.almawashi.data.network.response.delivery.orders.OrdersResponse
import com.app.almawashi.data.repository.AlMawashiRepository
import com.app.almawashi.ui.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CancelledCorporateViewModel(private val alMawashiRepository: AlMawashiRepository):BaseViewModel() {
    val cancelledOrdersLiveData = MutableLiveData<OrdersResponse>()

    fun getCancelledOrders(userId:Int,pageCountRequest: PageCountRequest) {
        showLoading.value = true
        launch {

            // The repository call runs on the IO dispatcher; the coroutine resumes here once the
            // result arrives.
            val result = withContext(Dispatchers.IO) {
                alMawashiRepository.getCorporateCancelledOrders(userId,pageCountRequest)
            }
            // Cleared before branching so loading ends on both the success and the error path.
            showLoading.value = false
            when (result) {
                is SafeApiCall.Success -> { cancelledOrdersLiveData.value = result.data }
                is SafeApiCall.Error -> { showError.value = getErrorMessage(result.exception)}
            }

        }
    }
}
