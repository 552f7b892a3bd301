/*
 * Gives view models a shared base: a main-thread coroutine scope tied to a job that is cancelled
 * when the view model is cleared, and event channels for loading, errors, account deletion and
 * version updates. Two save methods write a login session into preferences, one for individual
 * users and one for employee users. Each marks its own login type as active and turns off the
 * individual flag or the other types. Network failures are turned into a user-facing string, or
 * into a parsed BaseResponse for the version-update check.
 */
package com.app.almawashi.ui.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.app.almawashi.data.network.response.BaseResponse
import com.app.almawashi.data.network.response.delivery.login.Payload
import com.app.almawashi.data.network.response.individual.login.LoginResponse
import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.internal.NoConnectivityException
import com.app.almawashi.utils.SingleLiveEvent
import com.google.gson.Gson

import java.net.SocketTimeoutException

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

import retrofit2.HttpException

import st.lowlevel.storo.Storo

abstract class BaseViewModel : ViewModel(), CoroutineScope {

    val showLoading = MutableLiveData<Boolean>()
    val showError = SingleLiveEvent<String>()
    /**
     * Set only by getErrorMessage when an error body carries statusCode 409, in addition to that
     * message being returned.
     */
    val deleteAccountError = SingleLiveEvent<String>()
    val showVersionUpdateError = SingleLiveEvent<String>()
    /**
     * Every coroutine launched here runs on the Main dispatcher as a child of job, so cancelling
     * job in onCleared cancels them all; the getter reads job lazily, so declaring it afterwards
     * is fine.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main
    private val job = Job()

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

    /**
     * Marks the individual login as active and clears both employee flags, then stores whatever
     * token, profile and expiry data the payload holds.
     */
    fun saveLoginData(
        loginResponse: LoginResponse,
        preferenceProvider: PreferenceProvider
    ) {
        preferenceProvider.putBoolean("login_success", true)
        preferenceProvider.putBoolean("delivery_login_success", false)
        preferenceProvider.putBoolean("logistics_login_success", false)
        if (loginResponse.payload != null) {
            // The token is stored even when individualUserInfo is missing.
            loginResponse.payload.ulTransactions?.token?.let {
                preferenceProvider.putString("user_token", it)
            }
            if (loginResponse.payload.individualUserInfo != null) {
                // id, userName, email and contactNumber must all be non-null here; a null one
                // throws after the earlier keys are already written.
                preferenceProvider.putInt("user_id", loginResponse.payload.individualUserInfo!!.id!!)
                preferenceProvider.putString("user_name", loginResponse.payload.individualUserInfo!!.userName!!)
                preferenceProvider.putString("user_email_id", loginResponse.payload.individualUserInfo!!.email!!)
                preferenceProvider.putString("contact_number", loginResponse.payload.individualUserInfo!!.contactNumber!!)
                loginResponse.payload.individualUserInfo?.countryId?.let { ci ->
                    preferenceProvider.setCountryCurrency(ci)
                }
                // Caches the whole user info object under "user_info"; execute performs the write.
                Storo.put("user_info", loginResponse.payload.individualUserInfo)
                    .execute()
            }
            if (loginResponse.payload.ulTransactions != null) {
                preferenceProvider.putString("user_refresh_token_expiration",loginResponse.payload.ulTransactions!!.refreshTokenExpiration!!)
                preferenceProvider.putString("user_token_expiration",loginResponse.payload.ulTransactions!!.tokenExpiration!!)
                preferenceProvider.putString("user_refresh_token", loginResponse.payload.ulTransactions!!.refreshToken!!)
            }
        }
    }

    /**
     * Employee-login counterpart of saveLoginData; for example isDelivery=false sets
     * logistics_login_success to true but leaves delivery_login_success as it was.
     */
    fun saveTokenExpirationDetails(
        payload: Payload?,
        preferenceProvider: PreferenceProvider,
        isDelivery: Boolean
    ) {
        if (isDelivery) {
            preferenceProvider.putBoolean("delivery_login_success", true)
        } else {
            preferenceProvider.putBoolean("logistics_login_success", true)
        }
        preferenceProvider.putBoolean("login_success", false)
        // id and residence country are each stored only when present; the country goes to
        // "country_id" directly rather than through setCountryCurrency.
        if (payload?.employeeUserInfo != null) {
            payload.employeeUserInfo.id?.let {
                preferenceProvider.putInt("user_id", it)
            }
            payload.employeeUserInfo.residenceCountryId?.let {
                preferenceProvider.putInt("country_id", it)
            }
        }
        // Once ulTransactions is present, token and all three expiry/refresh fields must be
        // non-null.
        if (payload != null && payload.ulTransactions != null) {
            preferenceProvider.putString(
                "user_token", payload.ulTransactions.token!!
            )
            preferenceProvider.putString("user_refresh_token_expiration",payload.ulTransactions.refreshTokenExpiration!!)
            preferenceProvider.putString("user_token_expiration",payload.ulTransactions.tokenExpiration!!)
            preferenceProvider.putString("user_refresh_token", payload.ulTransactions.refreshToken!!)
        }
    }

    /**
     * HTTP errors are read from their JSON body; other failures are mapped by type to fixed
     * messages.
     */
    fun getErrorMessage(exception: Throwable): String? {
        val errorMessage: String?
        if (exception is HttpException) {
            errorMessage = exception.message  //default error message

            val errorResponse = exception.response().errorBody()?.string()

            // Status 500 skips parsing and returns the exception's own message.
            if(exception.code() == 500){
                return errorMessage
            }
            try {
                // pull out the parsed message from the json response
                val baseResponse = Gson().fromJson(errorResponse, BaseResponse::class.java)

                if (baseResponse != null) {
                    // For a body like {"statusCode":409,"message":"m"}, "m" is posted to
                    // deleteAccountError and returned.
                    if (baseResponse.statusCode == 409) {
                        deleteAccountError.setValue(baseResponse.message)
                        return baseResponse.message
                    } else if (baseResponse.message == "" && baseResponse.error_description != "") {
                        return baseResponse.error_description
                    }
                    return baseResponse.message
                } else {
                    // Gson yields null for an empty or missing body, so the HTTP status message is
                    // used.
                    return exception.message()
                }
            } catch (e: Exception) {
                // A body that is not valid JSON returns the parser's exception message.
                return e.message
            }

        } else if (exception is NoConnectivityException) {
            return "No Internet Connection.!"
        } else if (exception is SocketTimeoutException) {
            return "Connection with our server could not be established. Please try after sometime.!"
        } else if (exception is Exception) {
            return "Something went wrong. Please try after sometime!"
        }
        // Reached only for Throwables that are not Exceptions, such as Errors.
        return exception.message
    }

    /**
     * Returns the parsed error body whole; status 500, a parse failure or any non-HTTP throwable
     * gives a fresh default BaseResponse.
     */
    fun getErrorMessageVersionUpdate(exception: Throwable): BaseResponse{
        val errorMessage: BaseResponse = BaseResponse()  //default error message;
        if (exception is HttpException) {
            val errorResponse = exception.response().errorBody()?.string()

            if(exception.code() == 500){
                return errorMessage
            }
            try {
                // pull out the parsed message from the json response
                val baseResponse: BaseResponse = Gson().fromJson(errorResponse, BaseResponse::class.java)
                return baseResponse
            } catch (e: Exception) {
                return errorMessage
            }

        }
        return errorMessage
    }

}
