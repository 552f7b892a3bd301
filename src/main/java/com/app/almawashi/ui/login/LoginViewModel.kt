/*
 * Sends login and push-token requests through the repository and publishes the outcomes as
 * LiveData for the screens to observe. Each request method sets showLoading, launches a coroutine
 * on this view model, runs the repository call on Dispatchers.IO, and then clears loading in the
 * launching context. A Success result goes to the LiveData that belongs to that call, and an Error
 * result goes to showError through getErrorMessage. setFCMTokenRequestData builds the request that
 * setFCMTokenForIndivUser sends, using push subscription values read from preferences.
 */
package com.app.almawashi.ui.login

import androidx.lifecycle.MutableLiveData

import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.request.individual.login.LoginRequest
import com.app.almawashi.data.network.request.individual.sendfcmtoken.SetFCMTokenRequest
import com.app.almawashi.data.network.response.delivery.login.DeliveryLoginResponse
import com.app.almawashi.data.network.response.individual.changepassword.ChangePasswordResponse
import com.app.almawashi.data.network.response.individual.login.LoginResponse
import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.data.repository.AlMawashiRepository
import com.app.almawashi.ui.base.BaseViewModel
import com.app.almawashi.utils.ValidationUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoginViewModel(
    private val preferenceProvider: PreferenceProvider,
    internal val alMawashiRepository: AlMawashiRepository
) : BaseViewModel() {

    /**
     * Each LiveData keeps only the last successful response for its own call, because errors never
     * write here, so after a failure an observer can still see the previous success.
     */
    val loginResponseLiveData = MutableLiveData<LoginResponse>()
    val setFCMTokenResponseLiveData = MutableLiveData<ChangePasswordResponse>()
    val deliveryLoginResponseLiveData = MutableLiveData<DeliveryLoginResponse>()
    /**
     * This has the same response type as the delivery field but is a separate instance, so only
     * logisticsLoginUser triggers observers of this field.
     */
    val logisticsLoginResponseLiveData = MutableLiveData<DeliveryLoginResponse>()

    fun loginUser(loginRequest: LoginRequest) {
        showLoading.value = true
        launch {
            // withContext suspends the coroutine while the blocking repository call runs on the IO
            // pool, then hands its SafeApiCall result back here.
            val result = withContext(Dispatchers.IO) {
                alMawashiRepository.getLoginDetails(loginRequest)
            }
            // Loading is cleared before the branch so the indicator hides on success and on
            // failure alike.
            showLoading.value = false
            when (result) {
                is SafeApiCall.Success -> {
                    this@LoginViewModel.loginResponseLiveData.value = result.data
                }
                is SafeApiCall.Error -> {
                    // The exception becomes display text, and showError is the single error
                    // channel shared by every request in this class.
                    val errorMessage = getErrorMessage(result.exception)
                    showError.value = errorMessage
                }
            }
        }
    }

    fun deliveryLoginUser(loginRequest: LoginRequest) {
        showLoading.value = true
        launch {
            val result = withContext(Dispatchers.IO) {
                alMawashiRepository.getDeliveryLoginDetails(loginRequest)
            }
            showLoading.value = false
            when (result) {
                is SafeApiCall.Success -> {
                    this@LoginViewModel.deliveryLoginResponseLiveData.value = result.data
                }
                is SafeApiCall.Error -> {
                    val errorMessage = getErrorMessage(result.exception)
                    showError.value = errorMessage
                }
            }
        }
    }

    fun logisticsLoginUser(loginRequest: LoginRequest) {
        showLoading.value = true
        launch {
            // Only the target LiveData differs from deliveryLoginUser; the request and result
            // handling steps are the same.
            val result = withContext(Dispatchers.IO) {
                alMawashiRepository.getDeliveryLoginDetails(loginRequest)
            }
            showLoading.value = false
            when (result) {
                is SafeApiCall.Success -> {
                    this@LoginViewModel.logisticsLoginResponseLiveData.value = result.data
                }
                is SafeApiCall.Error -> {
                    val errorMessage = getErrorMessage(result.exception)
                    showError.value = errorMessage
                }
            }
        }
    }

    /**
     * The result is typed as ChangePasswordResponse and published to setFCMTokenResponseLiveData.
     */
    fun setFCMTokenForIndivUser(setFCMTokenRequest: SetFCMTokenRequest) {
        showLoading.value = true
        launch {
            val result = withContext(Dispatchers.IO) {
                alMawashiRepository.setFCMTokenForIndivUser(setFCMTokenRequest)
            }
            showLoading.value = false
            when (result) {
                is SafeApiCall.Success -> {
                    this@LoginViewModel.setFCMTokenResponseLiveData.value = result.data
                }
                is SafeApiCall.Error -> {
                    val errorMessage = getErrorMessage(result.exception)
                    showError.value = errorMessage
                }
            }
        }
    }

    /**
     * Creates FCM token request
     *
     * @param individualId         Individual user ID
     * @param userId               User ID
     * @return SetFCMTokenRequest.
     */
    fun setFCMTokenRequestData(individualId: Int, userId: Int): SetFCMTokenRequest {
        // Nothing is sent from here; the caller must pass the result to setFCMTokenForIndivUser.
        val setFCMTokenRequest = SetFCMTokenRequest()
        setFCMTokenRequest.deviceName = ValidationUtils.getModelName()
        // deviceType is the same fixed value for every request built here.
        setFCMTokenRequest.deviceType = 2
        setFCMTokenRequest.userId = userId
        // Missing preference keys fall back to empty strings, so calling this before the
        // subscription values are stored yields a request with empty subscriber id and token.
        setFCMTokenRequest.subscriberId = preferenceProvider.getString("one_signal_subscribed_id", "")
        setFCMTokenRequest.fcmToken = preferenceProvider.getString("one_signal_subscribed_token", "")
        setFCMTokenRequest.individualUserID = individualId
        preferenceProvider.getInt("user_id", 0)
        return setFCMTokenRequest
    }
}
