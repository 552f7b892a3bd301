package com.app.almawashi.data.repository

import com.app.almawashi.data.network.networkservice.ApiService
import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.request.delivery.order.PageCountRequest
import com.app.almawashi.data.network.response.delivery.orderdetails.corporate.CorporateOrderDetailsResponse
import com.app.almawashi.data.network.response.delivery.orderdetails.individual.DeliveryOrderDetailsResponse
import com.app.almawashi.data.network.response.delivery.orders.OrdersResponse
import com.app.almawashi.data.network.response.individual.changepassword.ChangePasswordResponse

/**
 * Wraps each ApiService call in SafeApiCall, so callers branch on Success or Error instead of
 * catching exceptions.
 */
class AlMawashiRepositoryImpl(
    private val apiService: ApiService
) : AlMawashiRepository {

    /**
     * Ids are never checked here. Zero, negative or unknown ids go to the server, and any failure
     * it reports comes back as Error.
     */
    override suspend fun getCorpoWaitingOrders(
        id: Int,
        searchKey: String?,
        pageCountRequest: PageCountRequest?
    ): SafeApiCall<OrdersResponse> =
        try {
            // searchKey and pageCountRequest are passed through unchanged, null included. This
            // layer adds no default page or empty search.
            val x = apiService.getCorpoWaitingOrders(
                id,
                searchKey,
                pageCountRequest
            ).await()
            // The awaited value becomes Success as it is, with no check of its content. A reply
            // the server marks as failed still arrives here as Success.
            SafeApiCall.Success(x)
        } catch (exception: Throwable) {
            // Any Throwable from the call or from await ends here as Error, so none of these
            // methods throws to its caller. Every method below follows the same rule.
            SafeApiCall.Error(exception)
        }

    override suspend fun getDeliveredOrders(
        id: Int,
        pageCountRequest: PageCountRequest?
    ): SafeApiCall<OrdersResponse> =
        try {
            val x = apiService.getDeliveredOrders(
                id,
                pageCountRequest
            ).await()
            SafeApiCall.Success(x)
        } catch (exception: Throwable) {
            SafeApiCall.Error(exception)
        }

    override suspend fun getCorporateDeliveredOrders(
        id: Int,
        pageCountRequest: PageCountRequest?
    ): SafeApiCall<OrdersResponse> =
        try {
            val x = apiService.getCorporateDeliveredOrders(
                id,
                pageCountRequest
            ).await()
            SafeApiCall.Success(x)
        } catch (exception: Throwable) {
            SafeApiCall.Error(exception)
        }

    override suspend fun getCancelledOrders(
        id: Int,
        pageCountRequest: PageCountRequest?
    ): SafeApiCall<OrdersResponse> =
        try {
            val x = apiService.getCancelledOrders(
                id,
                pageCountRequest
            ).await()
            SafeApiCall.Success(x)
        } catch (exception: Throwable) {
            SafeApiCall.Error(exception)
        }

    override suspend fun getCorporateCancelledOrders(
        id: Int,
        pageCountRequest: PageCountRequest?
    ): SafeApiCall<OrdersResponse> =
        try {
            val x = apiService.getCorporateCancelledOrders(
                id,
                pageCountRequest
            ).await()
            SafeApiCall.Success(x)
        } catch (exception: Throwable) {
            SafeApiCall.Error(exception)
        }

    override suspend fun getDeliveryOrderDetails(orderId: Int): SafeApiCall<DeliveryOrderDetailsResponse> =
        try {
            // await suspends until the reply is ready. A network or parsing failure surfaces at
            // this point.
            val x = apiService.getDeliveryOrderDetails(orderId).await()
            SafeApiCall.Success(x)
        } catch (exception: Throwable) {
            SafeApiCall.Error(exception)
        }

    override suspend fun getCorporateOrderDetails(orderId: Int): SafeApiCall<CorporateOrderDetailsResponse> =
        try {
            val x = apiService.getCorporateOrderDetails(orderId).await()
            SafeApiCall.Success(x)
        } catch (exception: Throwable) {
            SafeApiCall.Error(exception)
        }


    override suspend fun setOrderAsDelivered(id: Int): SafeApiCall<ChangePasswordResponse> =
        try {
            val x = apiService.setOrderAsDelivered(id).await()
            SafeApiCall.Success(x)
        } catch (exception: Throwable) {
            SafeApiCall.Error(exception)
        }

    override suspend fun setCorporateOrderAsDelivered(id: Int): SafeApiCall<ChangePasswordResponse> =
        try {
            val x = apiService.setCorporateOrderAsDelivered(id).await()
            SafeApiCall.Success(x)
        } catch (exception: Throwable) {
            SafeApiCall.Error(exception)
        }

    override suspend fun setCorporateOrderWaiting(id: Int): SafeApiCall<ChangePasswordResponse> =
        try {
            val x = apiService.setCorporateOrderWaiting(id).await()
            SafeApiCall.Success(x)
        } catch (exception: Throwable) {
            SafeApiCall.Error(exception)
        }
}
