/*
 * Fetches a page of ready orders for a user and search key on the IO dispatcher, then publishes
 * either the response or an error message through LiveData, raising the loading flag while the
 * request runs.
 */
package com.app.almawashi.ui.delivery.dashboard.order

import androidx.lifecycle.MutableLiveData
import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.request.delivery.order.PageCountRequest
import com.app.almawashi.data.network.response.delivery.orders.OrdersResponse
import com.app.almawashi.data.repository.AlMawashiRepository
import com.app.almawashi.ui.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ReadyOrdersViewModel(
    private val alMawashiRepository: AlMawashiRepository
) : BaseViewModel() {
    /**
     * Holds the latest successful page; each success replaces the previous value.
     */
    val readyOrdersLiveData = MutableLiveData<OrdersResponse>()
    // The page request in flight. A new search or page cancels it, so a stale answer is not
    // added to the new list.
    private var readyOrdersJob: Job? = null
    fun getReadyOrders(userId: Int, searchKey: String, pageCountRequest: PageCountRequest) {
        showLoading.value = true
        readyOrdersJob?.cancel()
        readyOrdersJob = launch {
            val call = withContext(Dispatchers.IO) {
                alMawashiRepository.getReadyOrders(userId, searchKey,pageCountRequest)
            }
            // A cancelled job throws when withContext returns, so only the newest request reaches
            // here and clears the loading flag.
            showLoading.value = false
            // Success publishes the response data; Error shows a message built from its exception.
            when (call) {
                is SafeApiCall.Success -> readyOrdersLiveData.value = call.data
                is SafeApiCall.Error -> showError.value = getErrorMessage(call.exception)
            }
        }
    }
}
