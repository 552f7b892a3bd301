/*
 * Loads logistics order lists, order details, delivery men and a production-line flag through
 * AlMawashiRepository, and moves orders from placed to preparation and from preparation to ready.
 * Every method follows one pattern: it sets showLoading, runs the repository call on
 * Dispatchers.IO, clears showLoading, then posts the Success data to its own MutableLiveData or
 * turns the Error exception into a message on showError. Callers get results only through those
 * LiveData fields, never as return values. The placed, preparation and ready loaders keep their
 * last Job so that a new request replaces the pending one.
 */
package com.app.almawashi.ui.logistics.orders

import androidx.lifecycle.MutableLiveData
import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.request.delivery.order.PageCountRequest
import com.app.almawashi.data.network.request.logistics.SetOnPrepToOnReadyRequest
import com.app.almawashi.data.network.request.logistics.SetPlacedToOnPrepRequest
import com.app.almawashi.data.network.response.BaseResponse
import com.app.almawashi.data.network.response.delivery.orderdetails.individual.DeliveryOrderDetailsResponse
import com.app.almawashi.data.network.response.delivery.orders.OrdersResponse
import com.app.almawashi.data.network.response.logistics.DeliveryMenResponse
import com.app.almawashi.data.network.response.logistics.IsSingleProductionLineResponse
import com.app.almawashi.data.repository.AlMawashiRepository
import com.app.almawashi.ui.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Takes only the repository; launch, showLoading, showError and getErrorMessage are used here
 * without being declared, so they come from BaseViewModel.
 */
class LOrdersViewModel(private val alMawashiRepository: AlMawashiRepository) : BaseViewModel() {

    val isSingleProductionLiveData = MutableLiveData<IsSingleProductionLineResponse>()
    fun getIfSingleProduction() {
        showLoading.value = true
        launch {
            // withContext suspends until the repository returns, then resumes on the coroutine's
            // original context, so the LiveData writes below are not made from an IO thread.
            val result = withContext(Dispatchers.IO) {
                alMawashiRepository.getIsSingleProductionLine()
            }
            // showLoading is one flag shared by every method, so when two calls overlap, the first
            // to finish hides it while the other is still running.
            showLoading.value = false
            // result.data goes to the observer unchanged and nothing is cached, so each new
            // Success replaces the previous value.
            when (result) {
                is SafeApiCall.Success -> isSingleProductionLiveData.value = result.data
                is SafeApiCall.Error -> showError.value = getErrorMessage(result.exception)
            }
        }
    }

    val onPreparationOrdersLiveData = MutableLiveData<OrdersResponse>()
    val placedOrdersLiveData = MutableLiveData<OrdersResponse>()
    val readyOrdersLiveData = MutableLiveData<OrdersResponse>()
    val deliveredOrdersLiveData = MutableLiveData<OrdersResponse>()

    // The page request in flight. A new search or page cancels it, so a stale answer is not
    // added to the new list.
    private var placedOrdersJob: Job? = null
    fun getPlacedOrders(orderCode: String, pageCountRequest: PageCountRequest) {
        showLoading.value = true
        // Cancelling the old Job makes its withContext throw when it returns, so the old call
        // never clears showLoading or posts data; this call has already set showLoading to true.
        placedOrdersJob?.cancel()
        placedOrdersJob = launch {
            val result = withContext(Dispatchers.IO) {
                alMawashiRepository.getPlacedOrders(orderCode, pageCountRequest)
            }
            showLoading.value = false
            when (result) {
                is SafeApiCall.Success -> placedOrdersLiveData.value = result.data
                is SafeApiCall.Error -> showError.value = getErrorMessage(result.exception)
            }
        }
    }

    // The page request in flight. A new search or page cancels it, so a stale answer is not
    // added to the new list.
    private var onPreparationOrdersJob: Job? = null
    fun getOnPreparationOrders(orderCode: String, pageCountRequest: PageCountRequest) {
        showLoading.value = true
        onPreparationOrdersJob?.cancel()
        onPreparationOrdersJob = launch {
            val result = withContext(Dispatchers.IO) {
                alMawashiRepository.getOnPreparationOrders(orderCode, pageCountRequest)
            }
            showLoading.value = false
            when (result) {
                is SafeApiCall.Success -> onPreparationOrdersLiveData.value = result.data
                is SafeApiCall.Error -> showError.value = getErrorMessage(result.exception)
            }
        }
    }

    // The page request in flight. A new search or page cancels it, so a stale answer is not
    // added to the new list.
    private var readyOrdersJob: Job? = null
    /**
     * Uses a userId and a free-text searchKey instead of the orderCode taken by the placed and
     * preparation loaders; both are passed to the repository as given.
     */
    fun getReadyOrders(userId: Int, searchKey: String, pageCountRequest: PageCountRequest) {
        showLoading.value = true
        readyOrdersJob?.cancel()
        readyOrdersJob = launch {
            val result = withContext(Dispatchers.IO) {
                alMawashiRepository.getLogisticsReadyOrders(userId, searchKey, pageCountRequest)
            }
            showLoading.value = false
            when (result) {
                is SafeApiCall.Success -> readyOrdersLiveData.value = result.data
                is SafeApiCall.Error -> showError.value = getErrorMessage(result.exception)
            }
        }
    }

    /**
     * No Job is kept here, so overlapping calls both run and deliveredOrdersLiveData ends with
     * whichever answer arrives last.
     */
    fun getDeliveredOrders(userId: Int, pageCountRequest: PageCountRequest) {
        showLoading.value = true
        launch {
            val result = withContext(Dispatchers.IO) {
                alMawashiRepository.getLogisticsDeliveredOrders(userId, pageCountRequest)
            }
            showLoading.value = false
            when (result) {
                is SafeApiCall.Success -> deliveredOrdersLiveData.value = result.data
                is SafeApiCall.Error -> showError.value = getErrorMessage(result.exception)
            }
        }
    }

    val orderDetailsLiveData = MutableLiveData<DeliveryOrderDetailsResponse>()
    /**
     * The orderCode is sent as is; a failure shows up only on showError, and orderDetailsLiveData
     * keeps its previous value.
     */
    fun getOrderDetailsByOrderCode(orderCode: String) {
        showLoading.value = true
        launch {
            val result = withContext(Dispatchers.IO) {
                alMawashiRepository.getOrderDetailsByOrderCode(orderCode)
            }
            showLoading.value = false
            when (result) {
                is SafeApiCall.Success -> orderDetailsLiveData.value = result.data
                is SafeApiCall.Error -> showError.value = getErrorMessage(result.exception)
            }
        }
    }

    val orderPlaceToPrepLiveData = MutableLiveData<BaseResponse>()
    /**
     * Posts the server's BaseResponse after moving an order from placed to preparation; no list is
     * reloaded here, so the placed and preparation lists stay as they are until a loader is called
     * again.
     */
    fun setPlacedToOnPrep(setPlacedToOnPrepRequest: SetPlacedToOnPrepRequest) {
        showLoading.value = true
        launch {
            val result = withContext(Dispatchers.IO) {
                alMawashiRepository.setPlacedToOnPrepPost(setPlacedToOnPrepRequest)
            }
            showLoading.value = false
            when (result) {
                is SafeApiCall.Success -> orderPlaceToPrepLiveData.value = result.data
                is SafeApiCall.Error -> showError.value = getErrorMessage(result.exception)
            }
        }
    }

    val deliveryMenLiveData = MutableLiveData<DeliveryMenResponse>()
    /**
     * Takes no arguments and fetches the list again on every call.
     */
    fun getDeliveryMen() {
        showLoading.value = true
        launch {
            val result = withContext(Dispatchers.IO) {
                alMawashiRepository.getDeliveryMen()
            }
            showLoading.value = false
            when (result) {
                is SafeApiCall.Success -> deliveryMenLiveData.value = result.data
                is SafeApiCall.Error -> showError.value = getErrorMessage(result.exception)
            }
        }
    }

    val orderOnPrepToReadyLiveData = MutableLiveData<BaseResponse>()
    /**
     * Does the next step after setPlacedToOnPrep, from preparation to ready, and posts the
     * BaseResponse to orderOnPrepToReadyLiveData.
     */
    fun setOnPrepToReady(setOnPrepToOnReadyRequest: SetOnPrepToOnReadyRequest) {
        showLoading.value = true
        launch {
            val result = withContext(Dispatchers.IO) {
                alMawashiRepository.setOnPrepToReadyPost(setOnPrepToOnReadyRequest)
            }
            showLoading.value = false
            when (result) {
                is SafeApiCall.Success -> orderOnPrepToReadyLiveData.value = result.data
                is SafeApiCall.Error -> showError.value = getErrorMessage(result.exception)
            }
        }
    }
}
