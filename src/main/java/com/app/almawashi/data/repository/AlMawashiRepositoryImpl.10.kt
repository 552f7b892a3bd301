package com.app.almawashi.data.repository

import com.app.almawashi.data.network.networkservice.ApiService
import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.request.individual.addressbook.AddAddressRequest
import com.app.almawashi.data.network.request.individual.cart.SaveCartItemsRequest
import com.app.almawashi.data.network.request.individual.checkout.AddUserFeedbackRequest
import com.app.almawashi.data.network.request.individual.guestcheckout.GuestRegisterRequest
import com.app.almawashi.data.network.response.individual.addressbook.AddAddressResponse
import com.app.almawashi.data.network.response.individual.addressbook.UserAddressBookResponse
import com.app.almawashi.data.network.response.individual.cart.SaveCartItemsResponse
import com.app.almawashi.data.network.response.individual.cart.validate.ValidateCartResponse
import com.app.almawashi.data.network.response.individual.checkout.AddCustomerFeedbackResponse
import com.app.almawashi.data.network.response.individual.checkout.CheckoutPayload
import com.app.almawashi.data.network.response.individual.checkout.GetCheckoutResponse
import com.app.almawashi.data.network.response.individual.checkout.post.PostCheckoutResponse
import com.app.almawashi.data.network.response.individual.guestcheckout.GuestRegisterResponse
import com.app.almawashi.data.network.response.individual.order.details.OrderDetailsResponse
import javax.inject.Inject

// Each call awaits an API call and wraps the result or error in a SafeApiCall.
class AlMawashiRepositoryImpl @Inject constructor(
   private val apiService : ApiService
) : AlMawashiRepository {

    /**
     * This call takes the same SaveCartItemsRequest as saveGuestCartListAsync but returns a
     * ValidateCartResponse.
     */
    override suspend fun validateCartGuestAsync(
        cartItemsRequest: SaveCartItemsRequest
    ): SafeApiCall<ValidateCartResponse> {

        return try {

            // Both starting the request and awaiting it sit inside the try, so a throw from either
            // becomes an Error instead of reaching the caller.
            val response = apiService.validateCartGuestAsync(cartItemsRequest).await()
            SafeApiCall.Success(response)
        } catch (exception: Throwable) {
            // Catching Throwable means no exception of any kind leaves this method. Callers must
            // branch on Success versus Error rather than rely on try/catch.
            SafeApiCall.Error(exception)
        }

    }

    /**
     * userId is forwarded unchecked, so zero or negative ids go to the server as given.
     */
    override suspend fun guestUserCheckoutAsync(
        userId: Int
    ): SafeApiCall<GetCheckoutResponse> {
        return try {

            val response = apiService.guestUserCheckoutAsync(userId).await()
            SafeApiCall.Success(response)
        } catch (exception: Throwable) {
            SafeApiCall.Error(exception)
        }

    }

    /**
     * The order is looked up by a String id, unlike the Int user ids elsewhere. An empty string is
     * forwarded unchanged.
     */
    override suspend fun guestOrderSummaryAsync(
        orderId: String
    ): SafeApiCall<OrderDetailsResponse> {

        return try {

            val response = apiService.guestOrderSummaryAsync(orderId).await()
            SafeApiCall.Success(response)
        } catch (exception: Throwable) {
            SafeApiCall.Error(exception)
        }

    }

    override suspend fun registerGuestAsync(
        guestRegisterRequest: GuestRegisterRequest
    ): SafeApiCall<GuestRegisterResponse> {
        return try {

            val response = apiService.registerGuestAsync(guestRegisterRequest).await()
            SafeApiCall.Success(response)
        } catch (exception: Throwable) {
            SafeApiCall.Error(exception)
        }
    }

    override suspend fun postGuestUserCheckoutAsync(
        checkoutPayload: CheckoutPayload
    ): SafeApiCall<PostCheckoutResponse> {
        return try {

            val response = apiService.postGuestUserCheckoutAsync(checkoutPayload).await()
            SafeApiCall.Success(response)
        } catch (exception: Throwable) {
            SafeApiCall.Error(exception)
        }
    }

    override suspend fun addGuestFeedbackAsync(
        addUserFeedbackRequest: AddUserFeedbackRequest
    ): SafeApiCall<AddCustomerFeedbackResponse> {
        return try {

            val response = apiService.addGuestFeedbackAsync(addUserFeedbackRequest).await()
            SafeApiCall.Success(response)
        } catch (exception: Throwable) {
            SafeApiCall.Error(exception)
        }

    }

    override suspend fun addGuestAddressAsync(
        addAddressRequest: AddAddressRequest
    ): SafeApiCall<AddAddressResponse> {
        return try {

            val response = apiService.addGuestAddressAsync(addAddressRequest).await()
            SafeApiCall.Success(response)
        } catch (exception: Throwable) {
            SafeApiCall.Error(exception)
        }
    }

    /**
     * Every method here repeats the same try, await and wrap shape. A new endpoint should keep it
     * so all callers get the same Success or Error contract.
     */
    override suspend fun saveGuestCartListAsync(
        cartItemsRequest:  SaveCartItemsRequest
    ): SafeApiCall<SaveCartItemsResponse> {
        return try {
            val response = apiService.saveGuestCartListAsync(cartItemsRequest).await()
            SafeApiCall.Success(response)
        } catch (exception: Throwable) {
            SafeApiCall.Error(exception)
        }

    }

    /**
     * Like guestUserCheckoutAsync, this takes the guest's Int userId and passes it through without
     * validation.
     */
    override suspend fun getGuestUserAddressBookAsync(
        userId: Int
    ): SafeApiCall<UserAddressBookResponse> {
        return try {

            val response = apiService.getGuestUserAddressBookAsync(userId).await()
            SafeApiCall.Success(response)
        } catch (exception: Throwable) {
            SafeApiCall.Error(exception)
        }
    }

}
