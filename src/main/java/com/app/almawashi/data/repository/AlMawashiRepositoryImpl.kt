package com.app.almawashi.data.repository

import com.app.almawashi.data.network.networkservice.ApiService
import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.request.individual.cart.AddToCartRequest
import com.app.almawashi.data.network.request.individual.cart.SaveCartItemsRequest
import com.app.almawashi.data.network.request.individual.cart.UpdateItemQunatityRequest
import com.app.almawashi.data.network.request.individual.login.LoginRequest
import com.app.almawashi.data.network.request.individual.vendor.VendorsRequest
import com.app.almawashi.data.network.response.delivery.login.DeliveryLoginResponse
import com.app.almawashi.data.network.response.individual.cart.SaveCartItemsResponse
import com.app.almawashi.data.network.response.individual.cart.UserCartItemsResponse
import com.app.almawashi.data.network.response.individual.cart.add.AddToCartResponse
import com.app.almawashi.data.network.response.individual.cart.remove.RemoveCartItemResponse
import com.app.almawashi.data.network.response.individual.cart.update.UpdateItemQuantityResponse
import com.app.almawashi.data.network.response.individual.dashboard.banner.DashboardBannerResponse
import com.app.almawashi.data.network.response.individual.dashboard.itemslist.DashboardResponse
import com.app.almawashi.data.network.response.individual.login.LoginResponse
import com.app.almawashi.data.network.response.individual.vendors.VendorsResponse

// Wraps each API call so that any failure comes back as SafeApiCall.Error instead of being thrown.
class AlMawashiRepositoryImpl(private val apiService: ApiService)
    : AlMawashiRepository {

    override suspend fun getDashboardDetails(): SafeApiCall<DashboardResponse>{
        return try {
            // await() suspends until the deferred call completes and rethrows its failure, which
            // is what lets the catch below turn that failure into an Error.
            val response = apiService.getDashboardDetails().await()
            // Success wraps the response exactly as returned; none of its fields are checked here,
            // so error payloads inside a parsed body still arrive as Success.
            SafeApiCall.Success(response)
        } catch (e: Throwable) {
            // Catching Throwable also catches the CancellationException thrown when the calling
            // coroutine is cancelled, so cancellation comes back as an Error result instead of
            // propagating to the caller.
            SafeApiCall.Error(e)
        }
    }

    override suspend fun getDashboardBannerDetails(): SafeApiCall<DashboardBannerResponse>{
        return try {
            val response = apiService.getDashboardBannerDetails().await()
            SafeApiCall.Success(response)
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    override suspend fun getLoginDetails(loginRequest: LoginRequest): SafeApiCall<LoginResponse>{
        return try {
            val response = apiService.getLoginDetails(loginRequest).await()
            SafeApiCall.Success(response)
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    /**
     * Takes the same LoginRequest type as getLoginDetails but calls the delivery login endpoint
     * and yields a DeliveryLoginResponse.
     */
    override suspend fun getDeliveryLoginDetails(loginRequest: LoginRequest): SafeApiCall<DeliveryLoginResponse>{
        return try {
            val response = apiService.getDeliveryLoginDetails(loginRequest).await()
            SafeApiCall.Success(response)
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    override suspend fun getVendors(vendorsRequest: VendorsRequest):SafeApiCall<VendorsResponse>{
        return try {
            val response = apiService.getVendorsList(vendorsRequest).await()
            SafeApiCall.Success(response)
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    override suspend fun saveCartItems(cartItemsRequest: SaveCartItemsRequest): SafeApiCall<SaveCartItemsResponse>{
        return try {
            val response = apiService.saveCartList(cartItemsRequest).await()
            SafeApiCall.Success(response)
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    /**
     * userId goes to the service without any range check, so a zero or negative id reaches the
     * server unchanged.
     */
    override suspend fun getUserCartItems(userId: Int): SafeApiCall<UserCartItemsResponse> {
        return try {
            val response = apiService.getUserCartItems(userId).await()
            SafeApiCall.Success(response)
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }


}
    override suspend fun updateItemQuantity(updateItemQuantityRequest: UpdateItemQunatityRequest): SafeApiCall<UpdateItemQuantityResponse> {
        return try {
            val response = apiService.updateItemQuantity(updateItemQuantityRequest).await()
            SafeApiCall.Success(response)
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    override suspend fun addToCart(addToCartRequest: AddToCartRequest):SafeApiCall<AddToCartResponse>{
        return try {
            val response = apiService.addToCart(addToCartRequest).await()
            SafeApiCall.Success(response)
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    /**
     * cartItemId is forwarded unchecked, the same way userId is in getUserCartItems.
     */
    override suspend fun removeCartItem(cartItemId: Int):SafeApiCall<RemoveCartItemResponse>{
        return try {
            val response = apiService.removeCartItem(cartItemId).await()
            SafeApiCall.Success(response)
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

}
