/*
 * Backs the home dashboard screen by fetching data from the repository and handing results to
 * observers through LiveData fields. Most public loaders follow one path: raise showLoading, run a
 * single repository call on the IO dispatcher, lower showLoading, then store the Success data in
 * that loader's own field or turn the Error exception into text for showError. The loaders share
 * no state except showLoading, showError and the preference store, so they can be called in any
 * order. A separate helper maps a thrown exception to a user-facing message. Two location methods
 * choose the device's last known position and publish it to locationLiveData.
 */
package com.app.almawashi.ui.individual.dashboard.home

import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationManager
import androidx.lifecycle.MutableLiveData
import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.request.individual.addressbook.AddAddressRequest
import com.app.almawashi.data.network.request.individual.cart.AddToCartRequest
import com.app.almawashi.data.network.request.individual.sendfcmtoken.SetFCMTokenRequest
import com.app.almawashi.data.network.response.BaseResponse
import com.app.almawashi.data.network.response.SystemPropertiesResponse
import com.app.almawashi.data.network.response.individual.addressbook.AddAddressResponse
import com.app.almawashi.data.network.response.individual.addressbook.GetCitiesResponse
import com.app.almawashi.data.network.response.individual.addressbook.UserAddressBookResponse
import com.app.almawashi.data.network.response.individual.announcments.GetAnnouncmentsResponse
import com.app.almawashi.data.network.response.individual.cart.add.AddToCartResponse
import com.app.almawashi.data.network.response.individual.changepassword.ChangePasswordResponse
import com.app.almawashi.data.network.response.individual.dashboard.banner.DashboardBannerResponse
import com.app.almawashi.data.network.response.individual.dashboard.guestlocation.GuestLocationResponse
import com.app.almawashi.data.network.response.individual.dashboard.itemslist.DashboardResponse
import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.data.repository.AlMawashiRepository
import com.app.almawashi.internal.NoConnectivityException
import com.app.almawashi.ui.base.BaseViewModel
import com.app.almawashi.utils.ValidationUtils
import com.google.android.gms.location.LocationServices
import com.google.gson.Gson
import java.io.IOException
import java.net.SocketTimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * preferenceProvider supplies the stored ids and tokens that some requests need.
 * alMawashiRepository performs every network call, and each call returns a SafeApiCall that is
 * either Success or Error.
 */
class HomeViewModel(private val preferenceProvider: PreferenceProvider,
                    val alMawashiRepository: AlMawashiRepository) : BaseViewModel() {

    /**
     * Only getLastKnownLocation writes this field, and it stays unset when no location fix can be
     * found.
     */
    val locationLiveData = MutableLiveData<Location?>()
    /**
     * Each response field below receives result.data only on Success. An Error leaves the field
     * unchanged, so observers keep whatever value they saw before.
     */
    val addToCartLiveData = MutableLiveData<AddToCartResponse?>()
    val dashboardBannerItemsList = MutableLiveData<DashboardBannerResponse?>()
    val dashboardDetailsItemsList = MutableLiveData<DashboardResponse?>()
    /**
     * Receives the response to the anonymous token registration, even though its type is
     * ChangePasswordResponse.
     */
    val setNonFCMTokenLivedata = MutableLiveData<ChangePasswordResponse?>()
    val announcmentsLiveData = MutableLiveData<GetAnnouncmentsResponse?>()
    val systemPropertiesLiveData = MutableLiveData<SystemPropertiesResponse?>()
    val userAddressBookResponseLiveData = MutableLiveData<UserAddressBookResponse?>()
    val editAddressResponseLiveData = MutableLiveData<AddAddressResponse?>()
    val guestCitiesResponseLiveData = MutableLiveData<GetCitiesResponse?>()
    val guestgetIsFastDeliveryForLocation = MutableLiveData<GuestLocationResponse?>()
    val versionUpdateLiveData = MutableLiveData<BaseResponse?>()
    val versionAppLiveData = MutableLiveData<BaseResponse?>()


    /**
     * Fetches the dashboard banners into dashboardBannerItemsList.
     */
    fun loadDashboardBannersDetails() {
        run {
            // The flag is set synchronously, before the coroutine starts, so the indicator shows
            // even if the call returns at once.
            showLoading.value = true
            launch {
                // withContext suspends this coroutine until the repository call finishes on the IO
                // dispatcher. The code below then runs back in the coroutine's original context.
                val result = withContext(Dispatchers.IO) {
                    alMawashiRepository.getDashboardBannerDetails()
                }
                // The flag is cleared before the branch, so both Success and Error hide the
                // indicator.
                showLoading.value = false
                when (result) {
                    is SafeApiCall.Success -> {
                        dashboardBannerItemsList.value = result.data
                    }
                    is SafeApiCall.Error -> {

                        // getErrorMessage turns the exception into text for showError. It is a
                        // different helper from showVersionChangePopup further down in this class.
                        showError.value = getErrorMessage(result.exception)

                    }
                }
            }
        }
    }


    /**
     * Uses the same load pattern to fetch announcements into announcmentsLiveData.
     */
    fun getAnnouncments() {
        run {
            showLoading.value = true
            launch {
                val result = withContext(Dispatchers.IO) {
                    alMawashiRepository.getAnnouncements()
                }
                showLoading.value = false
                when (result) {
                    is SafeApiCall.Success -> {
                        announcmentsLiveData.value = result.data
                    }
                    is SafeApiCall.Error -> {

                        showError.value = getErrorMessage(result.exception)

                    }
                }
            }
        }
    }

    /**
     * Uses the same load pattern to fetch the dashboard item list into dashboardDetailsItemsList.
     */
    fun loadDashboardDetails() {
        run {
            showLoading.value = true
            launch {
                val result = withContext(Dispatchers.IO) {
                    alMawashiRepository.getDashboardDetails()
                }
                showLoading.value = false
                when (result) {
                    is SafeApiCall.Success -> {
                        dashboardDetailsItemsList.value = result.data
                    }
                    is SafeApiCall.Error -> {

                        showError.value = getErrorMessage(result.exception)

                    }
                }
            }
        }
    }

    /**
     * Sends the caller's request unchanged and publishes the cart response to addToCartLiveData.
     */
    fun addToCart(addToCartRequest: AddToCartRequest) {
        run {
            showLoading.value = true


            launch {
                val result = withContext(Dispatchers.IO) {
                    alMawashiRepository.addToCart(addToCartRequest)
                }
                showLoading.value = false
                when (result) {
                    is SafeApiCall.Success -> {
                        addToCartLiveData.value = result.data
                    }
                    is SafeApiCall.Error -> {

                        showError.value = getErrorMessage(result.exception)

                    }
                }
            }
        }
    }

    /**
     * Registers a push token without a user. The request usually comes from
     * setFCMTokenRequestData.
     */
    fun setNonFCMToken(setFCMTokenRequest: SetFCMTokenRequest) {
        showLoading.value = true


        launch {
            val result = withContext(Dispatchers.IO) {
                alMawashiRepository.setAnonFCMToken(setFCMTokenRequest)
            }
            showLoading.value = false
            when (result) {
                is SafeApiCall.Success -> {
                    setNonFCMTokenLivedata.value = result.data
                }
                is SafeApiCall.Error -> {

                    showError.value = getErrorMessage(result.exception)

                }
            }
        }

    }


    /**
     * Builds a token request entirely from local data, with no network call. Both user id fields
     * are fixed at 0, and the other values come from the device model and stored preferences.
     */
    fun setFCMTokenRequestData(): SetFCMTokenRequest {
        val request = SetFCMTokenRequest()
        request.deviceName = ValidationUtils.getModelName()
        request.userId = 0
        // If the key has never been stored, the default empty string is used. The same applies to
        // fcmToken below.
        request.subscriberId = preferenceProvider.getString("one_signal_subscribed_id", "")
        request.deviceType = 2
        request.fcmToken = preferenceProvider.getString("one_signal_subscribed_token", "")
        request.individualUserID = 0
        // If no country has been saved, countryId falls back to 1.
        request.countryId = preferenceProvider.getInt("country_id", 1)

        return request
    }

    /**
     * Fetches system properties into systemPropertiesLiveData.
     */
    fun getSystemProperties() {
        run {
            showLoading.value = true


            launch {
                val result = withContext(Dispatchers.IO) {
                    alMawashiRepository.getSystemProperties()
                }
                showLoading.value = false
                when (result) {
                    is SafeApiCall.Success -> {
                        systemPropertiesLiveData.value = result.data
                    }
                    is SafeApiCall.Error -> {

                        showError.value = getErrorMessage(result.exception)

                    }
                }
            }
        }
    }

    /**
     * The repository call takes no arguments here, so any location input must come from the
     * repository side. The result goes to guestgetIsFastDeliveryForLocation.
     */
    fun getIsFastDeliveryForLocation() {
        run {
            showLoading.value = true


            launch {
                val result = withContext(Dispatchers.IO) {
                    alMawashiRepository.getIsFastDeliveryForLocation()
                }
                showLoading.value = false
                when (result) {
                    is SafeApiCall.Success -> {
                        guestgetIsFastDeliveryForLocation.value = result.data
                    }
                    is SafeApiCall.Error -> {

                        showError.value = getErrorMessage(result.exception)

                    }
                }
            }
        }
    }

    /**
     * Loads the address book for the stored user into userAddressBookResponseLiveData.
     */
    fun getUserAddressBook() {
        run {
            showLoading.value = true


            launch {
                // The id is read inside the coroutine, just before the IO call. When no user_id is
                // stored, 0 is sent.
                val userId = preferenceProvider.getInt("user_id", 0)
                val result = withContext(Dispatchers.IO) {
                    alMawashiRepository.getUserAddressBook(userId)
                }
                showLoading.value = false
                when (result) {
                    is SafeApiCall.Success -> {
                        userAddressBookResponseLiveData.value = result.data
                    }
                    is SafeApiCall.Error -> {

                        showError.value = getErrorMessage(result.exception)

                    }
                }
            }
        }
    }

    /**
     * Sends the edited address request and publishes the reply to editAddressResponseLiveData.
     */
    fun editAddress(editAddressRequest: AddAddressRequest) {
        run {
            showLoading.value = true


            launch {
                val result = withContext(Dispatchers.IO) {
                    alMawashiRepository.editAddress(editAddressRequest)
                }
                showLoading.value = false
                when (result) {
                    is SafeApiCall.Success -> {
                        editAddressResponseLiveData.value = result.data
                    }
                    is SafeApiCall.Error -> {

                        showError.value = getErrorMessage(result.exception)

                    }
                }
            }
        }
    }

    /**
     * Requests version information and stores it in versionAppLiveData on Success.
     */
    fun getVersionAppAsync() {
        showLoading.value = true
        launch {
            val result = withContext(Dispatchers.IO) {
                alMawashiRepository.versionApp()
            }
            showLoading.value = false
            // Unlike the other loaders, an Error derives no message from its exception.
            // showVersionUpdateError always receives the literal "Update", and versionAppLiveData
            // is left unchanged.
            when (result) {
                is SafeApiCall.Success -> {
                    versionAppLiveData.value = result.data
                }
                is SafeApiCall.Error ->
                    showVersionUpdateError.value = "Update"

            }
        }
    }


    /**
     * Loads the city list for guest users into guestCitiesResponseLiveData.
     */
    fun getCitiesForGuestAsync() {
        showLoading.value = true
        launch {
            val result = withContext(Dispatchers.IO) {
                alMawashiRepository.getCitiesForGuestAsync()
            }
            showLoading.value = false
            when (result) {
                is SafeApiCall.Success -> {
                    guestCitiesResponseLiveData.value = result.data
                }
                is SafeApiCall.Error -> {
                    showError.value = getErrorMessage(result.exception)
                }

            }
        }

    }

    /**
     * body.string() is called outside the try block, so an IOException while reading the error
     * body reaches the caller.
     */
    @Throws(IOException::class)
    fun showVersionChangePopup(exception: Throwable): String? {
        // The throwable's own message is the fallback when no branch below replaces it.
        var errorMsg = exception.message
        if (exception is HttpException) {

            // The error body is read into a string once, and the parser below uses only that
            // string.
            val body = exception.response()?.errorBody()
            val response = body?.string()

            // A 500 response returns the throwable's message without parsing the body.
            if (exception.code() == 500)
                return errorMsg



            try {
                // Gson returns null when the string is null, so a missing body leads to the else
                // branch below.
                val errorResponse = Gson().fromJson(response, BaseResponse::class.java)
                if (errorResponse != null) {


                    // For a parsed statusCode of 400, the server's message is returned at once.
                    if (errorResponse?.statusCode != null && errorResponse?.statusCode == 400) {

                        return errorResponse?.message
                    } else {
                        // Example: message "" and error_description "Invalid token" returns
                        // "Invalid token". If both fields are empty, the empty message is
                        // returned.
                        errorMsg = if (errorResponse.message == "" && errorResponse.error_description != "") {
                            errorResponse.error_description
                        } else {
                            errorResponse.message
                        }
                    }

                } else {
                    // Falls back to the HTTP status message when the body could not be parsed into
                    // an object.
                    errorMsg = exception.message()
                }
            } catch (e: Exception) {

                // Malformed JSON or another parse failure reports the parser's own exception
                // message.
                errorMsg = e.message
            }



        } else if (exception is NoConnectivityException) {
            // The order of these checks matters. The two specific types must be tested before the
            // generic Exception branch, which would otherwise match them too.
            errorMsg = "No Internet Connection.!";
        } else if (exception is SocketTimeoutException) {
            errorMsg = "Connection with our server could not be established. Please try after sometime.!";
        } else if (exception is Exception) {
            errorMsg = "Something went wrong. Please try after sometime!";
        } else {
            // Only throwables that are not Exceptions, such as Errors, reach this branch, and they
            // keep their own message.
            errorMsg = exception.message;
        }
        return errorMsg
    }


    /**
     * The caller must hold location permission, because both lookups below read device location.
     */
    fun getLastKnownLocation(chooseLocationActivity: Activity) {
        val locationManager = chooseLocationActivity.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        val lastKnownLocation = getLastKnownLocations(locationManager)

        // A cached platform location is preferred and published synchronously.
        if (lastKnownLocation != null) {
            locationLiveData.value = lastKnownLocation
        } else {
            // Otherwise the fused provider is asked for its last location. The answer arrives
            // later on a listener, so locationLiveData may be filled after this method returns, or
            // never.
            LocationServices.getFusedLocationProviderClient(chooseLocationActivity).lastLocation
                    .addOnSuccessListener { location ->
                        // Got last known location. In some rare situations this can be null.

                        if (location != null) {
                            locationLiveData.value = location

                        }
                    }
                    .addOnFailureListener {
                        // A failure is only printed, and observers receive no value.
                        it.printStackTrace()
                    }
        }
    }


    /**
     * Returns the most accurate cached location across providers, or null when no provider has
     * one.
     */
    private fun getLastKnownLocations(locationManager: LocationManager): Location? {
        // With false as the argument, disabled providers are included too, since they may still
        // hold an older cached fix.
        val providers = locationManager.getProviders(false)
        var bestLocation: Location? = null
        for (provider in providers) {
            // Providers without a cached fix are skipped.
            val l = locationManager.getLastKnownLocation(provider) ?: continue
            // A lower accuracy value means a smaller error radius. Given fixes of 25 m and 8 m,
            // the 8 m fix wins, whatever the order in which the providers were checked.
            if (bestLocation == null || l.accuracy < bestLocation.accuracy) {
                bestLocation = l
            }
        }
        return bestLocation
    }


}
