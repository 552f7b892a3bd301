package com.app.almawashi.data.repository

import com.app.almawashi.data.network.networkservice.ApiService
import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.request.delivery.order.PageCountRequest
import com.app.almawashi.data.network.request.individual.forgotpassword.ForgotPasswordRequest
import com.app.almawashi.data.network.request.individual.logout.LogoutRequest
import com.app.almawashi.data.network.request.individual.register.VerifyOTPRequest
import com.app.almawashi.data.network.request.individual.sendcomplain.SendAComplainRequest
import com.app.almawashi.data.network.request.individual.sendfcmtoken.SetFCMTokenRequest
import com.app.almawashi.data.network.response.delivery.orders.OrdersResponse
import com.app.almawashi.data.network.response.individual.changepassword.ChangePasswordResponse
import com.app.almawashi.data.network.response.individual.contactuscomplain.complains.OrderCodesResponse
import com.app.almawashi.data.network.response.individual.register.city.CityResponse
import com.app.almawashi.data.network.response.individual.smsotp.sendotp.SendOTPResponse
import com.app.almawashi.data.network.response.individual.smsotp.verifyotp.VerifyOTPResponse
import okhttp3.ResponseBody

// Repository functions that call the API service and wrap each result or error
// in a SafeApiCall.
class AlMawashiRepositoryImpl(
    private val apiService: ApiService
) : AlMawashiRepository {
    /**
     * Any Throwable from building the call or from await() becomes SafeApiCall.Error, so callers
     * branch on the result and never need their own try/catch. The other methods follow the same
     * pattern.
     */
    override suspend fun sendComplain(sendAComplainRequest: SendAComplainRequest): SafeApiCall<ChangePasswordResponse> {
        return try {
            SafeApiCall.Success(apiService.sendComplain(sendAComplainRequest).await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    override suspend fun getOrderCodesByRegId(userId: Int): SafeApiCall<OrderCodesResponse> {
        return try {
            SafeApiCall.Success(apiService.getOrderCodesByRegId(userId).await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    override suspend fun sendSmsWithOtp(mobileNumber: String): SafeApiCall<SendOTPResponse> =
        try {
            SafeApiCall.Success(apiService.sendSmsWithOtp(mobileNumber).await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }

    override suspend fun verifyMobileNumberOTP(verifyOTPRequest: VerifyOTPRequest): SafeApiCall<VerifyOTPResponse> =
        try {
            SafeApiCall.Success(apiService.verifyMobileNumberOTP(verifyOTPRequest).await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }

    override suspend fun getCountryCities(countryId: Int): SafeApiCall<CityResponse> =
        try {
            SafeApiCall.Success(apiService.getCountryCities(countryId = countryId).await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }

    override suspend fun forgotPassword(forgotPasswordRequest: ForgotPasswordRequest): SafeApiCall<ChangePasswordResponse> =
        try {
            SafeApiCall.Success(
                apiService.forgotPassword(
                    forgotPasswordRequest
                ).await()
            )
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }

    /**
     * The result type allows a null ResponseBody, so a Success returned here may hold null.
     * Callers should not read the body without a null check.
     */
    override suspend fun logoutUser(logoutRequest: LogoutRequest): SafeApiCall<out ResponseBody?> =
        try {
            SafeApiCall.Success(apiService.logoutUser(logoutRequest).await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }

    /**
     * This reuses ChangePasswordResponse as its result type, as sendComplain and forgotPassword
     * do. Changing that type's shape affects all three calls.
     */
    override suspend fun setAnonFCMToken(setFCMTokenRequest: SetFCMTokenRequest): SafeApiCall<ChangePasswordResponse> =
        try {
            SafeApiCall.Success(apiService.setAnonFCMToken(setFCMTokenRequest).await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }

    /**
     * id, searchKey and pageCountRequest go to the service unchanged in this order, so an empty
     * searchKey or any page values are checked only by the server.
     */
    override suspend fun getReadyOrders(
        id: Int,
        searchKey: String,
        pageCountRequest: PageCountRequest
    ): SafeApiCall<OrdersResponse> =
        try {
            SafeApiCall.Success(apiService.getReadyOrders(id, searchKey, pageCountRequest).await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }

    /**
     * This takes the same arguments as getReadyOrders but calls getCorpoReadyOrders on the
     * service. Keep the two signatures in step when editing either.
     */
    override suspend fun getCorpoReadyOrders(
        id: Int,
        searchKey: String,
        pageCountRequest: PageCountRequest
    ): SafeApiCall<OrdersResponse> =
        try {
            SafeApiCall.Success(apiService.getCorpoReadyOrders(id, searchKey, pageCountRequest).await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }

}
