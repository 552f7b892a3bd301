package com.app.almawashi.data.repository

import com.app.almawashi.data.network.networkservice.ApiService
import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.request.individual.addressbook.AddAddressRequest
import com.app.almawashi.data.network.request.individual.checkout.AddUserFeedbackRequest
import com.app.almawashi.data.network.request.individual.customerreviews.WriteReviewsRequest
import com.app.almawashi.data.network.request.individual.sendfcmtoken.SetFCMTokenRequest
import com.app.almawashi.data.network.response.individual.addressbook.AddAddressResponse
import com.app.almawashi.data.network.response.individual.changepassword.ChangePasswordResponse
import com.app.almawashi.data.network.response.individual.checkout.AddCustomerFeedbackResponse
import com.app.almawashi.data.network.response.individual.checkout.CheckoutPayload
import com.app.almawashi.data.network.response.individual.checkout.validate.ValidatePromoAndPointsResponse
import com.app.almawashi.data.network.response.individual.contactuscomplain.complains.ComplainTypesResponse
import com.app.almawashi.data.network.response.individual.contactuscomplain.complains.VendorsComplainResponse
import com.app.almawashi.data.network.response.individual.order.details.OrderDetailsResponse

// Repository functions that call the API service for addresses, rewards,
// orders, promotions, reviews, feedback, push tokens and complaints, and
// wrap each result in a SafeApiCall.
class AlMawashiRepositoryImpl(
    private val apiService: ApiService
) : AlMawashiRepository {


    /**
     * Every method here follows one rule: anything thrown while starting the call or awaiting it
     * is returned as SafeApiCall.Error, never rethrown, so callers must check the result type
     * instead of catching.
     */
    override suspend fun editAddress(editAddressRequest: AddAddressRequest): SafeApiCall<AddAddressResponse> = try {
        // The value only becomes Success after await() returns without throwing. A failure at any
        // point falls through to the catch below.
        val result = apiService.editAddress(editAddressRequest).await()
        SafeApiCall.Success(result)
    }
        catch (e: Throwable) {
            // This catches Throwable, not just Exception, so even an Error raised during the call
            // ends up wrapped here and is not propagated.
            SafeApiCall.Error(e)
        }


    override suspend fun deleteAddress(addressId: Int): SafeApiCall<ChangePasswordResponse> = try {
        val result = apiService.deleteAddress(addressId).await()
        SafeApiCall.Success(result)
    }
        catch (e: Throwable) {
            SafeApiCall.Error(e)
        }


    override suspend fun getUserRewardPoints(userId: Int): SafeApiCall<ChangePasswordResponse> = try {
        val result = apiService.getUserRewardPoints(userId).await()
        SafeApiCall.Success(result)
    }
        catch (e: Throwable) {
            SafeApiCall.Error(e)
        }


    /**
     * Unlike addressId and userId elsewhere, the order id is a String, and it is passed to the
     * service unchanged.
     */
    override suspend fun getOrderDetails(orderInfoId: String): SafeApiCall<OrderDetailsResponse> = try {
        val result = apiService.getOrderDetails(orderInfoId).await()
        SafeApiCall.Success(result)
    }
        catch (e: Throwable) {
            SafeApiCall.Error(e)
        }


    /**
     * The payload goes to the service as given and is not checked first, so an invalid promo or
     * points value comes back only through the response or an Error.
     */
    override suspend fun validatePromoAndPoints(checkoutPayload: CheckoutPayload): SafeApiCall<ValidatePromoAndPointsResponse> = try {
        val result = apiService.validatePromoAndPoints(checkoutPayload).await()
        SafeApiCall.Success(result)
    }
        catch (e: Throwable) {
            SafeApiCall.Error(e)
        }


    override suspend fun addCustomerReview(writeReviewsRequest: WriteReviewsRequest): SafeApiCall<ChangePasswordResponse> = try {
        val result = apiService.addCustomerReview(writeReviewsRequest).await()
        SafeApiCall.Success(result)
    }
        catch (e: Throwable) {
            SafeApiCall.Error(e)
        }


    override suspend fun addUserFeedback(addUserFeedbackRequest: AddUserFeedbackRequest): SafeApiCall<AddCustomerFeedbackResponse> = try {
        val result = apiService.addUserFeedback(addUserFeedbackRequest).await()
        SafeApiCall.Success(result)
    }
        catch (e: Throwable) {
            SafeApiCall.Error(e)
        }


    override suspend fun setFCMTokenForIndivUser(setFCMTokenRequest: SetFCMTokenRequest): SafeApiCall<ChangePasswordResponse> = try {
        val result = apiService.setFCMTokenForIndivUser(setFCMTokenRequest).await()
        SafeApiCall.Success(result)
    }
        catch (e: Throwable) {
            SafeApiCall.Error(e)
        }


    override suspend fun getComplainTypes(): SafeApiCall<ComplainTypesResponse> = try {
        val result = apiService.getComplainTypes().await()
        SafeApiCall.Success(result)
    }
        catch (e: Throwable) {
            SafeApiCall.Error(e)
        }


    override suspend fun getVendorsByRegId(userId: Int): SafeApiCall<VendorsComplainResponse> = try {
        val result = apiService.getVendorsByRegId(userId).await()
        SafeApiCall.Success(result)
    }
        catch (e: Throwable) {
            SafeApiCall.Error(e)
        }




}
