/*
 * Loads one page of a corporate user's waiting orders, filtered by a search key, and publishes
 * either the response or an error message through LiveData. The shared loading flag is set before
 * the request and cleared when the response arrives.
 */
package com.app.almawashi.ui.delivery.dashboard.corporate.waiting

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

class CorporateWaitingOrdersViewModel(private val alMawashiRepository: AlMawashiRepository): BaseViewModel() {

    /**
     * Each successful call replaces this value with the latest page rather than merging it with
     * earlier pages.
     */
    val readyOrdersLiveData = MutableLiveData<OrdersResponse>()

    // The page request in flight. A new search or page cancels it, so a stale answer is not
    // added to the new list.
    private var readyOrdersJob: Job? = null
    fun getCorporateReadyOrders(userId: Int,searchKey: String, pageCountRequest: PageCountRequest) {
        showLoading.value = true
        readyOrdersJob?.cancel()
        readyOrdersJob = launch {
            // Only the repository call runs on IO. The LiveData assignments that follow must run
            // on the main thread, as LiveData's setter requires.
            val response = withContext(Dispatchers.IO) {
                alMawashiRepository.getCorpoWaitingOrders(userId,searchKey,pageCountRequest)
            }
            // This is cleared on both success and error. A cancelled job never reaches this line,
            // so the newer job clears it instead.
            showLoading.value = false
            when (response) {
                is SafeApiCall.Success -> {
                    readyOrdersLiveData.value = response.data
                }
                is SafeApiCall.Error -> {
                    showError.value = getErrorMessage(response.exception)
                }
            }
        }
    }

}
