/*
 * Fetches one page of an individual user's delivered orders, using getDeliveredOrders on the
 * repository, and exposes it as LiveData. The loading flag is raised before the coroutine starts
 * and is lowered once the IO-dispatched request returns. Then the data or an error message is
 * emitted.
 */
package com.app.almawashi.ui.delivery.dashboard.delivered.individual

import androidx.lifecycle.MutableLiveData

import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.request.delivery.order.PageCountRequest
import com.app.almawashi.data.network.response.delivery.orders.OrdersResponse
import com.app.almawashi.data.repository.AlMawashiRepository
import com.app.almawashi.ui.base.BaseViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DeliveredOrdersViewModel(
    private val alMawashiRepository: AlMawashiRepository,
) : BaseViewModel() {

    val deliveredOrdersLiveData = MutableLiveData<OrdersResponse>()

    fun getDeliveredOrders(userId: Int, pageCountRequest: PageCountRequest) {
        showLoading.value = true
        launch {
            // withContext suspends until the request finishes and then resumes in the launching
            // context, where the LiveData values below are set.
            val call = withContext(Dispatchers.IO) {
                alMawashiRepository.getDeliveredOrders(userId, pageCountRequest)
            }

            showLoading.value = false

            // A failure leaves the previous orders in deliveredOrdersLiveData untouched.
            when (call) {
                is SafeApiCall.Success -> deliveredOrdersLiveData.value = call.data
                is SafeApiCall.Error -> showError.value = getErrorMessage(call.exception)
            }
        }
    }
}
