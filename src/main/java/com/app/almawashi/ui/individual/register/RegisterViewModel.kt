/*
 * Drives the individual-user sign-up flow: registration, login, city lookup, sending and checking
 * an SMS code, and push-token registration. Each request method sets showLoading, runs one
 * repository call on the IO dispatcher inside a coroutine started with launch, then clears
 * showLoading. It then passes the SafeApiCall result either to that method's own LiveData or, as a
 * message built by getErrorMessage, to showError. The screen learns every outcome by observing
 * these fields rather than from return values. setFCMTokenRequestData builds the token request
 * from stored preferences for setFCMTokenForIndivUser to send.
 */
package com.app.almawashi.ui.individual.register

import androidx.lifecycle.MutableLiveData

import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.request.individual.login.LoginRequest
import com.app.almawashi.data.network.request.individual.register.RegisterRequest
import com.app.almawashi.data.network.request.individual.register.VerifyOTPRequest
import com.app.almawashi.data.network.request.individual.sendfcmtoken.SetFCMTokenRequest
import com.app.almawashi.data.network.response.individual.changepassword.ChangePasswordResponse
import com.app.almawashi.data.network.response.individual.login.LoginResponse
import com.app.almawashi.data.network.response.individual.register.RegisterResponse
import com.app.almawashi.data.network.response.individual.register.city.CityResponse
import com.app.almawashi.data.network.response.individual.smsotp.sendotp.SendOTPResponse
import com.app.almawashi.data.network.response.individual.smsotp.verifyotp.VerifyOTPResponse
import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.data.repository.AlMawashiRepository
import com.app.almawashi.ui.base.BaseViewModel
import com.app.almawashi.utils.ValidationUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RegisterViewModel(private val preferenceProvider: PreferenceProvider, private val alMawashiRepository: AlMawashiRepository) : BaseViewModel() {
    /**
     * Each of these LiveData fields is written only on the success branch of its one request
     * method, so observers get a new value only when that call succeeds; failures all go to the
     * shared showError instead.
     */
    val registerResponseLiveData = MutableLiveData<RegisterResponse>()
    val loginResponseLiveData = MutableLiveData<LoginResponse>()
    val setFCMTokenResponseLiveData = MutableLiveData<ChangePasswordResponse>()
    /**
     * Holds the city list returned by getCountryCities for the country id it was last called with.
     */
    val getCitiesLiveDate = MutableLiveData<CityResponse>()
    val sendOTPResponseLiveData = MutableLiveData<SendOTPResponse>()
    val verifyOTPResponseLiveData = MutableLiveData<VerifyOTPResponse>()

    fun individualRegistrationUser(registerRequest: RegisterRequest) {
        // Set before the coroutine starts so the loading state appears at once on the caller's
        // thread; every request method below repeats this pattern.
        showLoading.value = true
        launch {
            // withContext suspends this coroutine until the repository call finishes on the IO
            // dispatcher, then resumes here with its SafeApiCall result.
            val call = withContext(Dispatchers.IO) {
                alMawashiRepository.getIndividualRegistration(registerRequest)
            }
            // Cleared before the result is inspected, so loading ends whether the call succeeded
            // or failed.
            showLoading.value = false
            when (call) {
                is SafeApiCall.Success -> registerResponseLiveData.value = call.data
                is SafeApiCall.Error -> showError.value = getErrorMessage(call.exception)
            }
        }
    }

    /**
     * On success the LoginResponse lands in loginResponseLiveData; the screen decides what to do
     * next from it.
     */
    fun loginUser(loginRequest: LoginRequest) {
        showLoading.value = true
        launch {
            val call = withContext(Dispatchers.IO) {
                alMawashiRepository.getLoginDetails(loginRequest)
            }
            showLoading.value = false
            when (call) {
                is SafeApiCall.Success -> loginResponseLiveData.value = call.data
                is SafeApiCall.Error -> showError.value = getErrorMessage(call.exception)
            }
        }
    }

    fun setFCMTokenForIndivUser(setFCMTokenRequest: SetFCMTokenRequest) {
        showLoading.value = true
        launch {
            val call = withContext(Dispatchers.IO) {
                alMawashiRepository.setFCMTokenForIndivUser(setFCMTokenRequest)
            }
            showLoading.value = false
            when (call) {
                is SafeApiCall.Success -> setFCMTokenResponseLiveData.value = call.data
                is SafeApiCall.Error -> showError.value = getErrorMessage(call.exception)
            }
        }
    }

    /**
     * Only assembles the request and sends nothing; pass the result to setFCMTokenForIndivUser.
     */
    fun setFCMTokenRequestData(): SetFCMTokenRequest {
        var setFCMTokenRequest = SetFCMTokenRequest()
        setFCMTokenRequest.deviceName = ValidationUtils.getModelName()
        setFCMTokenRequest.deviceType = 2
        // userId is fixed at 0, while the stored user id goes into individualUserID a few lines
        // below.
        setFCMTokenRequest.userId = 0
        setFCMTokenRequest.subscriberId =
                preferenceProvider.getString("one_signal_subscribed_id", "")
        setFCMTokenRequest.fcmToken =
                preferenceProvider.getString("one_signal_subscribed_token", "")
        // Reads the id saved under user_id, falling back to the supplied 0 as the default.
        setFCMTokenRequest.individualUserID = preferenceProvider.getInt("user_id", 0)
        return setFCMTokenRequest
    }

    /**
     * The result arrives in getCitiesLiveDate, not in a field named after this method.
     */
    fun getCountryCities(countryId :Int) {
        showLoading.value = true
        launch {
            val call = withContext(Dispatchers.IO) {
                alMawashiRepository.getCountryCities(countryId)
            }
            showLoading.value = false
            when (call) {
                is SafeApiCall.Success -> getCitiesLiveDate.value = call.data
                is SafeApiCall.Error -> showError.value = getErrorMessage(call.exception)
            }
        }
    }

    /**
     * The server's reply lands in sendOTPResponseLiveData; the code the user then enters is
     * checked through verifyMobileNumberOTP.
     */
    fun sendSmsWithOtp(mobileNumber :String) {
        showLoading.value = true
        launch {
            val call = withContext(Dispatchers.IO) {
                alMawashiRepository.sendSmsWithOtp(mobileNumber)
            }
            showLoading.value = false
            when (call) {
                is SafeApiCall.Success -> sendOTPResponseLiveData.value = call.data
                is SafeApiCall.Error -> showError.value = getErrorMessage(call.exception)
            }
        }
    }

    /**
     * The outcome of checking the entered code is published to verifyOTPResponseLiveData.
     */
    fun verifyMobileNumberOTP(verifyOTPRequest: VerifyOTPRequest) {
        showLoading.value = true
        launch {
            val call = withContext(Dispatchers.IO) {
                alMawashiRepository.verifyMobileNumberOTP(verifyOTPRequest)
            }
            showLoading.value = false
            when (call) {
                is SafeApiCall.Success -> verifyOTPResponseLiveData.value = call.data
                is SafeApiCall.Error -> showError.value = getErrorMessage(call.exception)
            }
        }
    }
}
