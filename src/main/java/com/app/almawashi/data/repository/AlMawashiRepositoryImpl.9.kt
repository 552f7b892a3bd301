package com.app.almawashi.data.repository

import com.app.almawashi.data.network.networkservice.ApiService
import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.request.delivery.order.PageCountRequest
import com.app.almawashi.data.network.request.logistics.SetOnPrepToOnReadyRequest
import com.app.almawashi.data.network.request.logistics.SetPlacedToOnPrepRequest
import com.app.almawashi.data.network.response.BaseResponse
import com.app.almawashi.data.network.response.delivery.orderdetails.individual.DeliveryOrderDetailsResponse
import com.app.almawashi.data.network.response.delivery.orders.OrdersResponse
import com.app.almawashi.data.network.response.logistics.DeliveryMenResponse
import javax.inject.Inject

/**
 * Wraps each ApiService call so that callers get a SafeApiCall (Success or Error) back instead of
 * an exception. Every method here follows the same try/await/catch shape.
 */
class AlMawashiRepositoryImpl
    /**
     * The injector supplies apiService. This class keeps no other state, so each call depends only
     * on its own arguments.
     */
    @Inject
    constructor(
        private val apiService: ApiService,
    ) : AlMawashiRepository {

        override suspend fun getOnPreparationOrders(
            orderCode: String,
            pageCountRequest: PageCountRequest
        ): SafeApiCall<OrdersResponse> {
            return try {
                // await suspends until the call completes. Anything thrown by the call or by await
                // is caught as Throwable and returned as SafeApiCall.Error, so this method never
                // throws.
                val response = apiService.getOnPreparationOrders(orderCode, pageCountRequest).await()
                SafeApiCall.Success(response)
            } catch (e: Throwable) {
                SafeApiCall.Error(e)
            }
        }

        override suspend fun getPlacedOrders(
            orderCode: String,
            pageCountRequest: PageCountRequest
        ): SafeApiCall<OrdersResponse> {
            return try {
                val response = apiService.getPlacedOrders(orderCode, pageCountRequest).await()
                SafeApiCall.Success(response)
            } catch (e: Throwable) {
                SafeApiCall.Error(e)
            }
        }

        override suspend fun getOrderDetailsByOrderCode(orderCode: String):
                SafeApiCall<DeliveryOrderDetailsResponse> {
            return try {
                val response = apiService.getOrderDetailsByOrderCode(orderCode).await()
                // The named argument gives the same result as the positional form used elsewhere
                // in this class.
                SafeApiCall.Success(response = response)
            } catch (e: Throwable) {
                SafeApiCall.Error(e)
            }
        }

        override suspend fun setPlacedToOnPrep(orderCode: String) :
                SafeApiCall<BaseResponse> {
            return try {
                val response = apiService.setPlacedToOnPrep(orderCode).await()
                SafeApiCall.Success(response)
            } catch (e: Throwable) {
                SafeApiCall.Error(e)
            }
        }

        override suspend fun setPlacedToOnPrepPost(request: SetPlacedToOnPrepRequest) :
                SafeApiCall<BaseResponse> {
            return try {
                val response = apiService.setPlacedToOnPrepPost(request).await()
                SafeApiCall.Success(response)
            } catch (e: Throwable) {
                SafeApiCall.Error(e)
            }
        }

        override suspend fun getDeliveryMen() :
                SafeApiCall<DeliveryMenResponse> {
            return try {
                val response = apiService.getDeliveryMen().await()
                SafeApiCall.Success(response = response)
            } catch (e: Throwable) {
                SafeApiCall.Error(e)
            }
        }

        override suspend fun setOnPrepToReady(
            orderCode: String,
            deliveryManId: Int
        ): SafeApiCall<BaseResponse> {
            return try {
                // deliveryManId goes to the server unchanged. No range check happens here, so any
                // Int, including 0 or a negative value, is sent.
                val response = apiService.setOnPrepToReady(orderCode, deliveryManId).await()
                SafeApiCall.Success(response)
            } catch (e: Throwable) {
                SafeApiCall.Error(e)
            }
        }

        override suspend fun setOnPrepToReadyPost(setOnPrepToOnReadyRequest: SetOnPrepToOnReadyRequest):
                SafeApiCall<BaseResponse> {
            return try {
                val response = apiService.setOnPrepToReadyPost(setOnPrepToOnReadyRequest).await()
                SafeApiCall.Success(response)
            } catch (e: Throwable) {
                SafeApiCall.Error(e)
            }
        }

        override suspend fun getLogisticsReadyOrders(
            id: Int,
            searchKey: String,
            pageCountRequest: PageCountRequest
        ): SafeApiCall<OrdersResponse> {
            return try {
                // Only searchKey and pageCountRequest are passed to the service. The result or
                // failure is wrapped the same way as the other calls.
                val response = apiService.getLogisticsReadyOrders(searchKey, pageCountRequest).await()
                SafeApiCall.Success(response)
            } catch (e: Throwable) {
                SafeApiCall.Error(e)
            }
        }

        override suspend fun getLogisticsDeliveredOrders(
            id: Int,
            pageCountRequest: PageCountRequest
        ): SafeApiCall<OrdersResponse> {
            return try {
                val response = apiService.getLogisticsDeliveredOrders(pageCountRequest).await()
                SafeApiCall.Success(response)
            } catch (e: Throwable) {
                SafeApiCall.Error(e)
            }
        }
}
