/*
 * Loads one page of corporate ready orders from the repository in a coroutine, switching to the IO
 * dispatcher for the fetch, and passes the response to observers or an error message to the shared
 * error stream.
 */
package com.app.almawashi.ui.delivery.dashboard.corporate.ready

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

class CorporateReadyOrdersViewModel(private val alMawashiRepository: AlMawashiRepository) : BaseViewModel() {

    /**
     * Holds the latest successful page response; a failed call leaves its previous value in place.
     */
    val readyOrdersLiveData = MutableLiveData<OrdersResponse>()

    // The page request in flight. A new search or page cancels it, so a stale answer is not
    // added to the new list.
    private var readyOrdersJob: Job? = null
    fun getCorporateReadyOrders(userId:Int, searchKey:String, pageCountRequest: PageCountRequest){
        showLoading.value = true
        readyOrdersJob?.cancel()
        readyOrdersJob = launch {

            // withContext returns to the launching coroutine's context, so the LiveData writes
            // below happen there rather than on the IO dispatcher.
            val call = withContext(Dispatchers.IO){ alMawashiRepository.getCorpoReadyOrders(id = userId, searchKey =  searchKey, pageCountRequest = pageCountRequest) }

            // Cleared before branching so both outcomes hide the loader; a cancelled job never
            // reaches here, but its replacement has already set loading true.
            showLoading.value = false

            when(call){
                is SafeApiCall.Success ->{
                    readyOrdersLiveData.value = call.data
                }
                is SafeApiCall.Error -> {
                    showError.value = getErrorMessage(call.exception)
                }
            }
        }
    }

}
