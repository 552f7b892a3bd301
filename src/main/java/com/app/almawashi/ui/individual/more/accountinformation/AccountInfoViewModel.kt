/*
 * Fetches and updates a user's account details, loads the cities of a country, and sends and
 * checks an SMS one-time code, giving each result its own LiveData. All five request methods
 * follow the same path: they raise showLoading, run one repository call on the IO dispatcher
 * inside a coroutine, clear showLoading, and then publish either the data or an error message.
 * Successes go to separate LiveData, so observing one result never fires on another. Failures from
 * every method share the single showError inherited from BaseViewModel. The class does not enforce
 * a call order, so verifyMobileNumberOTP does not check that sendSmsWithOtp ran first.
 */
package com.app.almawashi.ui.individual.more.accountinformation

import androidx.lifecycle.MutableLiveData
import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.request.individual.accountinformation.UpdateAccountInfoRequest
import com.app.almawashi.data.network.request.individual.register.VerifyOTPRequest
import com.app.almawashi.data.network.response.individual.account.AccountInfoResponse
import com.app.almawashi.data.network.response.individual.register.city.CityResponse
import com.app.almawashi.data.network.response.individual.smsotp.sendotp.SendOTPResponse
import com.app.almawashi.data.network.response.individual.smsotp.verifyotp.VerifyOTPResponse
import com.app.almawashi.data.repository.AlMawashiRepository
import com.app.almawashi.ui.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The repository is the only data source; every request here goes through it and comes back
 * wrapped in SafeApiCall.
 */
class AccountInfoViewModel(private val alMawashiRepository: AlMawashiRepository) :
    BaseViewModel() {

    /**
     * Filled only by getUserInfo on success; a failed fetch leaves the last value in place.
     */
    private val userInfoLiveData = MutableLiveData<AccountInfoResponse>()
    fun getUserInfoLiveData(): MutableLiveData<AccountInfoResponse> {
        return userInfoLiveData
    }

    /**
     * Kept apart from userInfoLiveData, so a screen can react to a saved update without mistaking
     * it for the first load.
     */
    private val updateUserInfoLiveData = MutableLiveData<AccountInfoResponse>()
    fun getUpdateUserInfoLiveData(): MutableLiveData<AccountInfoResponse> {
        return updateUserInfoLiveData
    }

    /**
     * Holds only the most recent city list, so calling getCountryCities for a second country
     * replaces the first country's cities.
     */
    private val getCitiesLiveDate = MutableLiveData<CityResponse>()
    fun getGetCitiesLiveDate(): MutableLiveData<CityResponse> {
        return getCitiesLiveDate
    }

    private val sendOTPResponseLiveData = MutableLiveData<SendOTPResponse>()
    fun getSendOTPResponseLiveData(): MutableLiveData<SendOTPResponse> {
        return sendOTPResponseLiveData
    }

    private val verifyOTPResponseLiveData = MutableLiveData<VerifyOTPResponse>()
    fun getVerifyOTPResponseLiveData(): MutableLiveData<VerifyOTPResponse> {
        return verifyOTPResponseLiveData
    }


    /**
     * The userId is passed through unchanged; any check on it happens in the repository or on the
     * server.
     */
    fun getUserInfo(userId: Int) {
        showLoading.value = true
        launch {
            // withContext moves the blocking network call onto IO and suspends until it returns.
            // The LiveData assignments below then run back on launch's dispatcher, which must be
            // the main thread because LiveData.value can only be set there.
            val call = withContext(Dispatchers.IO) {
                alMawashiRepository.getAccountInfo(userId)
            }
            // The spinner is cleared before the result is examined, so it goes off on both success
            // and error.
            showLoading.value = false
            when (call) {
                is SafeApiCall.Success -> {
                    userInfoLiveData.value = call.data
                }
                is SafeApiCall.Error -> {
                    // getErrorMessage turns the exception into text, so the screen only receives a
                    // message and never the exception itself.
                    showError.value = getErrorMessage(call.exception)
                }
            }
        }
    }

    fun updateAccountInfo(updateAccountInfoRequest : UpdateAccountInfoRequest) {
        showLoading.value = true
        launch {
            val call = withContext(Dispatchers.IO) {
                alMawashiRepository.updateAccountInfo(updateAccountInfoRequest)
            }
            showLoading.value = false
            when (call) {
                is SafeApiCall.Success -> {
                    // This posts the server's response to the update, not updateAccountInfoRequest
                    // itself.
                    updateUserInfoLiveData.value = call.data
                }
                is SafeApiCall.Error -> {
                    showError.value = getErrorMessage(call.exception)
                }
            }
        }
    }

    fun getCountryCities(countryId: Int) {
        showLoading.value = true
        launch {
            val call = withContext(Dispatchers.IO) {
                alMawashiRepository.getCountryCities(countryId)
            }
            showLoading.value = false
            when (call) {
                is SafeApiCall.Success -> {
                    getCitiesLiveDate.value = call.data
                }
                is SafeApiCall.Error -> {
                    showError.value = getErrorMessage(call.exception)
                }
            }
        }
    }


    /**
     * The mobile number string is sent exactly as given, with no formatting or validation here.
     */
    fun sendSmsWithOtp(mobileNumber: String) {
        showLoading.value = true
        launch {
            val call = withContext(Dispatchers.IO) {
                alMawashiRepository.sendSmsWithOtp(mobileNumber)
            }
            showLoading.value = false
            when (call) {
                is SafeApiCall.Success -> {
                    sendOTPResponseLiveData.value = call.data
                }
                is SafeApiCall.Error -> {
                    showError.value = getErrorMessage(call.exception)
                }
            }
        }
    }

    /**
     * The result of the check reaches observers only through verifyOTPResponseLiveData; a failed
     * request appears in showError instead.
     */
    fun verifyMobileNumberOTP(verifyOTPRequest: VerifyOTPRequest) {
        showLoading.value = true
        launch {
            val call = withContext(Dispatchers.IO) {
                alMawashiRepository.verifyMobileNumberOTP(verifyOTPRequest)
            }
            showLoading.value = false
            when (call) {
                is SafeApiCall.Success -> {
                    verifyOTPResponseLiveData.value = call.data
                }
                is SafeApiCall.Error -> {
                    showError.value = getErrorMessage(call.exception)
                }
            }
        }
    }

}
