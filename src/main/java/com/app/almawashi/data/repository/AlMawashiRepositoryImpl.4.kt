package com.app.almawashi.data.repository

import com.app.almawashi.data.network.networkservice.ApiService
import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.request.individual.accountinformation.UpdateAccountInfoRequest
import com.app.almawashi.data.network.request.individual.changepassword.ChangePasswordRequest
import com.app.almawashi.data.network.response.individual.account.AccountInfoResponse
import com.app.almawashi.data.network.response.individual.cart.validate.ValidateCartResponse
import com.app.almawashi.data.network.response.individual.changepassword.ChangePasswordResponse
import com.app.almawashi.data.network.response.individual.checkout.CheckoutPayload
import com.app.almawashi.data.network.response.individual.checkout.GetCheckoutResponse
import com.app.almawashi.data.network.response.individual.checkout.GetDeliveryDatesResponse
import com.app.almawashi.data.network.response.individual.checkout.post.PostCheckoutResponse
import com.app.almawashi.data.network.response.individual.filter.resultlist.FilterResultResponse
import com.app.almawashi.data.network.response.individual.order.OrderHistoryResponse

// Suspending repository calls that wrap each API request in a SafeApiCall,
// returning success or the thrown error.
class AlMawashiRepositoryImpl(private val apiService: ApiService) : AlMawashiRepository {

    override suspend fun getFilterResultsItems(
        pageNumber: Int,
        countryOfOriginId: Int,
        meatTypeId: Int,
        cutTypeId: Int,
        vendorId: Int,
        itemCodeId: Int,
        categoryId: Int,
        specialCatId: Int,
        searchKey: String,
        recipeId: Int,
        showExpressOnly: Int
    ): SafeApiCall<FilterResultResponse> {
        return try {
            // The arguments are passed by position and nearly all are Int, so swapping two of them
            // still compiles and silently sends wrong filter values. Keep this order matched to
            // ApiService.getFilterResultsItems.
            val response = apiService.getFilterResultsItems(
                    pageNumber,
                    countryOfOriginId,
                    meatTypeId,
                    cutTypeId,
                    vendorId,
                    itemCodeId,
                    categoryId,
                    specialCatId,
                    searchKey,
                    recipeId,
                    showExpressOnly
                )
                .await()

            SafeApiCall.Success(response)
        } catch (ex: Throwable) {
            SafeApiCall.Error(ex)
        }
    }

    /**
     * Any failure from building the request or from await() ends in the catch below as Error.
     */
    override suspend fun getAccountInfo(
        userId: Int
    ): SafeApiCall<AccountInfoResponse> {
        return try {
            val response = apiService.getAccountInfo(userId)
                .await()
            SafeApiCall.Success(response)
        } catch (ex: Throwable) {
            SafeApiCall.Error(ex)
        }
    }

    override suspend fun validateUserCart(userId: Int): SafeApiCall<ValidateCartResponse> {
        return try {
            val response = apiService.validateUserCart(userId).await()

            SafeApiCall.Success(response)
        } catch (ex: Throwable) {
            SafeApiCall.Error(ex)
        }
    }

    override suspend fun getUserCheckout(userId: Int): SafeApiCall<GetCheckoutResponse> {
        return try {
            val response = apiService.getUserCheckout(userId).await()

            SafeApiCall.Success(response)
        } catch (ex: Throwable) {
            SafeApiCall.Error(ex)
        }
    }

    override suspend fun getDeliveryDates(
        addressId: Int,
        coType: Int,
        userId: Int
    ): SafeApiCall<GetDeliveryDatesResponse> {
        return try {
            // addressId, coType and userId are all Int and passed by position, so their order must
            // match ApiService.getDeliveryDates.
            val response = apiService.getDeliveryDates(
                addressId,
                coType,
                userId
            )
                .await()

            SafeApiCall.Success(response)
        } catch (ex: Throwable) {
            SafeApiCall.Error(ex)
        }
    }

    /**
     * The payload is passed through unchanged, so any validation of its fields must happen before
     * this call.
     */
    override suspend fun postUserCheckout(checkoutPayload: CheckoutPayload): SafeApiCall<PostCheckoutResponse> {
        return try {
            val response = apiService.postUserCheckout(checkoutPayload).await()

            SafeApiCall.Success(response)
        } catch (ex: Throwable) {
            SafeApiCall.Error(ex)
        }
    }

    override suspend fun getUserReCheckout(orderId: String): SafeApiCall<PostCheckoutResponse> {
        return try {
            // toInt() runs inside the try, so a non-numeric or out-of-range orderId throws
            // NumberFormatException and comes back as SafeApiCall.Error without any request being
            // made.
            val response = apiService.getUserReCheckout(orderId.toInt()).await()

            SafeApiCall.Success(response)
        } catch (ex: Throwable) {
            SafeApiCall.Error(ex)
        }
    }

    override suspend fun getOrderHistory(userId: Int): SafeApiCall<OrderHistoryResponse> {
        return try {
            val response = apiService.getOrderHistory(userId).await()

            SafeApiCall.Success(response)
        } catch (ex: Throwable) {
            SafeApiCall.Error(ex)
        }
    }

    /**
     * On success the result has the same response type as getAccountInfo, so both can share one
     * handler.
     */
    override suspend fun updateAccountInfo(updateAccountInfoRequest: UpdateAccountInfoRequest): SafeApiCall<AccountInfoResponse> {
        return try {
            val response = apiService.updateAccountInfo(updateAccountInfoRequest).await()

            SafeApiCall.Success(response)
        } catch (ex: Throwable) {
            SafeApiCall.Error(ex)
        }
    }

    override suspend fun changePassword(changePasswordRequest: ChangePasswordRequest): SafeApiCall<ChangePasswordResponse> {
        return try {
            val response = apiService.changePassword(changePasswordRequest).await()

            SafeApiCall.Success(response)
        } catch (ex: Throwable) {
            SafeApiCall.Error(ex)
        }
    }
}
