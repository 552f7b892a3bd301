package com.app.almawashi.data.repository

import com.app.almawashi.data.network.networkservice.ApiService
import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.request.delivery.returnitem.ReturnItemRequest
import com.app.almawashi.data.network.request.individual.changepassword.ChangePasswordRequest
import com.app.almawashi.data.network.request.individual.dashboard.NotifyMeRequest
import com.app.almawashi.data.network.response.BaseResponse
import com.app.almawashi.data.network.response.SystemPropertiesResponse
import com.app.almawashi.data.network.response.delivery.account.DeliveryAccountResponse
import com.app.almawashi.data.network.response.individual.announcments.GetAnnouncmentsResponse
import com.app.almawashi.data.network.response.individual.changepassword.ChangePasswordResponse
import com.app.almawashi.data.network.response.individual.partners.GetAlmawashiPartnersResponse
import com.app.almawashi.data.network.response.logistics.IsSingleProductionLineResponse
import okhttp3.MultipartBody

// Repository of suspending calls that wrap API requests for returned items, uploads,
// delivery accounts, passwords, partners, announcements, system properties and
// production line status. Each call wraps its result in a SafeApiCall, holding
// either the success response or the error.
class AlMawashiRepositoryImpl(private val apiService: ApiService) : AlMawashiRepository {

    /**
     * Every method here awaits its deferred call inside try, so any Throwable, including a network
     * failure or coroutine cancellation, comes back as SafeApiCall.Error instead of propagating.
     * Callers must check for Error rather than catch exceptions.
     */
    override suspend fun setOrderItemAsReturned(
        itemId: Int,
        returnItemRequest: ReturnItemRequest
    ): SafeApiCall<ChangePasswordResponse> {
        return try {
            // await() suspends until the request completes, so Success only ever holds a finished
            // result, never a pending call.
            SafeApiCall.Success(apiService.setOrderItemAsReturned(itemId, returnItemRequest).await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    /**
     * No item id is passed separately here; only the request body is sent.
     */
    override suspend fun setCorporateOrderItemAsReturned(
        returnItemRequest: ReturnItemRequest
    ): SafeApiCall<ChangePasswordResponse> {
        return try {
            SafeApiCall.Success(
                apiService.setCorporateOrderItemAsReturned(returnItemRequest).await()
            )
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    /**
     * The file parts go out together with orderId and type. An empty list is passed through as is,
     * since nothing here checks it.
     */
    override suspend fun uploadEmiratesIDPhotos(
        orderId: Int,
        type: Int,
        files: List<MultipartBody.Part>
    ): SafeApiCall<BaseResponse> {
        return try {
            SafeApiCall.Success(apiService.uploadEmiratesIdPhotos(orderId, type, files).await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    /**
     * userId is forwarded as given, with no range or zero check before the request.
     */
    override suspend fun getDeliveryAccountInfo(userId: Int): SafeApiCall<DeliveryAccountResponse> {
        return try {
            SafeApiCall.Success(apiService.getDeliveryAccountInfo(userId).await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    override suspend fun deliveryChangePassword(
        changePasswordRequest: ChangePasswordRequest
    ): SafeApiCall<ChangePasswordResponse> {
        return try {
            SafeApiCall.Success(apiService.deliveryChangePassword(changePasswordRequest).await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    override suspend fun notifyMeWhenAvailable(notifyMeRequest: NotifyMeRequest): SafeApiCall<ChangePasswordResponse> {
        return try {
            SafeApiCall.Success(apiService.notifyMeWhenAvailable(notifyMeRequest).await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    /**
     * This and the getters below take no input, so any Error they return comes from the request
     * itself.
     */
    override suspend fun getAlmawashiPartners(): SafeApiCall<GetAlmawashiPartnersResponse> {
        return try {
            SafeApiCall.Success(apiService.getAlmawashiPartners().await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    override suspend fun getAnnouncements(): SafeApiCall<GetAnnouncmentsResponse> {
        return try {
            SafeApiCall.Success(apiService.getAnnouncements().await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    override suspend fun getSystemProperties(): SafeApiCall<SystemPropertiesResponse> {
        return try {
            SafeApiCall.Success(apiService.getSystemProperties().await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    override suspend fun getIsSingleProductionLine(): SafeApiCall<IsSingleProductionLineResponse> {
        return try {
            SafeApiCall.Success(apiService.getIsSingleProductionLine().await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }
}
