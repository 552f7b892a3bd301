/*
 * Backs the address book screens by loading, adding, editing and deleting addresses, fetching city
 * and area lists for signed-in and guest users, and finding the device location. Each network
 * method sets showLoading, runs its repository call on the IO dispatcher inside a launched
 * coroutine, clears showLoading, then posts either the result data to its own LiveData or an error
 * message to showError. One showLoading flag serves every request, so it turns false as soon as
 * any one request ends. Location lookups start from onLocationPermissionGranted once the screen
 * holds the permissions from getPermissionList, and land in locationLiveData.
 */
package com.app.almawashi.ui.individual.more.addressbook

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import androidx.lifecycle.MutableLiveData
import com.app.almawashi.data.model.addressbook.GetCityAreaResponse
import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.request.individual.addressbook.AddAddressRequest
import com.app.almawashi.data.network.response.individual.addressbook.AddAddressResponse
import com.app.almawashi.data.network.response.individual.addressbook.GetCitiesResponse
import com.app.almawashi.data.network.response.individual.addressbook.UserAddressBookResponse
import com.app.almawashi.data.network.response.individual.changepassword.ChangePasswordResponse
import com.app.almawashi.data.repository.AlMawashiRepository
import com.app.almawashi.ui.base.BaseViewModel
import com.google.android.gms.location.LocationServices
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AddressBookViewModel(private val alMawashiRepository: AlMawashiRepository) : BaseViewModel() {

    /**
     * Each of these LiveData fields is set only when its request succeeds; failures for all
     * requests go to the shared showError instead.
     */
    val userAddressBookResponseLiveData = MutableLiveData<UserAddressBookResponse>()
    val addAddressResponseLiveData = MutableLiveData<AddAddressResponse>()
    val citiesResponseLiveData = MutableLiveData<GetCitiesResponse>()
    val citiesAreaResponseLiveData = MutableLiveData<GetCityAreaResponse>()
    val locationLiveData = MutableLiveData<Location>()
    val editAddressResponseLiveData = MutableLiveData<AddAddressResponse>()
    val deleteAddressResponseLiveData = MutableLiveData<ChangePasswordResponse>()
    val addGuestAddressResponseLiveData = MutableLiveData<AddAddressResponse>()

    /**
     * Kept apart from citiesResponseLiveData so the guest city list and the signed-in city list
     * reach different observers.
     */
    val guestCitiesResponseLiveData = MutableLiveData<GetCitiesResponse>()

    fun getUserAddressBook(userId: Int) {

        showLoading.value = true
        launch {
            // withContext suspends this coroutine until the repository call finishes on an IO
            // thread, then resumes in the launching context, where the LiveData values below are
            // set.
            val userAddressBookResponse: SafeApiCall<UserAddressBookResponse> = withContext(Dispatchers.IO) {
                alMawashiRepository.getUserAddressBook(userId)
            }
            // Cleared before branching so the loading indicator turns off on both the Success and
            // the Error path.
            showLoading.value = false
            when (userAddressBookResponse) {
                is SafeApiCall.Success -> {
                    userAddressBookResponseLiveData.value = userAddressBookResponse.data

                }
                is SafeApiCall.Error -> {
                    showError.value = getErrorMessage(userAddressBookResponse.exception)
                }
            }
        }
    }

    fun addAddressBook(addressRequest: AddAddressRequest) {

        showLoading.value = true
        launch {
            val addAddressResponse: SafeApiCall<AddAddressResponse> = withContext(Dispatchers.IO) {
                alMawashiRepository.addAddressBook(addressRequest)
            }
            showLoading.value = false
            when (addAddressResponse) {
                is SafeApiCall.Success -> {
                    addAddressResponseLiveData.value = addAddressResponse.data

                }
                is SafeApiCall.Error -> {
                    showError.value = getErrorMessage(addAddressResponse.exception)
                }
            }
        }
    }

    fun getCities() {

        showLoading.value = true
        launch {
            val citiesResponse: SafeApiCall<GetCitiesResponse> = withContext(Dispatchers.IO) {
                alMawashiRepository.getCities()
            }
            showLoading.value = false
            when (citiesResponse) {
                is SafeApiCall.Success -> {
                    citiesResponseLiveData.value = citiesResponse.data

                }
                is SafeApiCall.Error -> {
                    showError.value = getErrorMessage(citiesResponse.exception)
                }
            }
        }
    }


    /**
     * Fetches the areas of the city with this cityId, which the caller takes from the cities list.
     */
    fun getCityArea(cityId: Int) {

        showLoading.value = true
        launch {
            val citiesAreaResponse: SafeApiCall<GetCityAreaResponse> = withContext(Dispatchers.IO) {
                alMawashiRepository.getCitiesArea(cityId)
            }
            showLoading.value = false
            when (citiesAreaResponse) {
                is SafeApiCall.Success -> {
                    citiesAreaResponseLiveData.value = citiesAreaResponse.data

                }
                is SafeApiCall.Error -> {
                    showError.value = getErrorMessage(citiesAreaResponse.exception)
                }
            }
        }
    }


    /**
     * Tries the location manager's cached fixes first and asks the fused location client only when
     * none of them has a fix.
     */
    fun getLastKnownLocation(chooseLocationActivity: AddAddressBookActivity) {

        val lm =
            chooseLocationActivity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val location: Location? = getLastKnownLocations(lm)
        // A cached fix from any provider is posted at once, and the fused client is not asked.
        if (location != null)
            locationLiveData.value = location

        else {
            val mFusedLocationClient =
                LocationServices.getFusedLocationProviderClient(chooseLocationActivity)

            // The fused client answers asynchronously, so locationLiveData is set later, after
            // this method has returned. A null result or a failure leaves locationLiveData
            // unchanged, and a failure is only printed.
            mFusedLocationClient.lastLocation
                .addOnSuccessListener { location2 : Location? ->
                    // Got last known location. In some rare situations this can be null.
                    if (location2 != null)
                        locationLiveData.value = location2
                }
                .addOnFailureListener { fail ->
                    fail.printStackTrace()
                }

        }
    }

    /**
     * Returns the most accurate cached fix across providers, or null when no provider has one.
     */
    private fun getLastKnownLocations(locationManager: LocationManager): Location? {


        // Passing false asks for every provider, including disabled ones. Providers without a
        // cached fix are skipped below.
        val providers = locationManager.getProviders(false)
        var bestLocation: Location? = null
        for (provider in providers) {
            val l = locationManager.getLastKnownLocation(provider) ?: continue
            // Accuracy is a radius in meters, so smaller means better. For example, a GPS fix of 8
            // m beats a network fix of 40 m. When two fixes are equally accurate, the one seen
            // first is kept.
            if (bestLocation == null || l.accuracy < bestLocation.accuracy) {

                bestLocation = l
            }
        }
        return bestLocation
    }

    /**
     * Lists both coarse and fine location permissions for the screen to request before any
     * location call.
     */
    fun getPermissionList(): Array<String> {
        return arrayOf(

            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )


    }

    /**
     * Must be called only after the location permissions are granted. Without them, the platform
     * location calls in getLastKnownLocation throw a SecurityException.
     */
    fun onLocationPermissionGranted(chooseLocationActivity: AddAddressBookActivity) {
        getLastKnownLocation(chooseLocationActivity)
    }

    /**
     * Takes the same request type as adding an address but posts to editAddressResponseLiveData,
     * so observers can tell an edit result from an add result.
     */
    fun editAddress(editAddressRequest: AddAddressRequest) {

        showLoading.value = true
        launch {
            val addAddressResponse: SafeApiCall<AddAddressResponse> = withContext(Dispatchers.IO) {
                alMawashiRepository.editAddress(editAddressRequest)
            }
            showLoading.value = false
            when (addAddressResponse) {
                is SafeApiCall.Success -> {
                    editAddressResponseLiveData.value = addAddressResponse.data

                }
                is SafeApiCall.Error -> {
                    showError.value = getErrorMessage(addAddressResponse.exception)
                }
            }
        }
    }

    fun deleteAddress(addressId: Int) {

        showLoading.value = true
        launch {
            // The delete result arrives as a ChangePasswordResponse and is posted as it is to
            // deleteAddressResponseLiveData.
            val deleteAddressResponse: SafeApiCall<ChangePasswordResponse> =
                withContext(Dispatchers.IO) {
                    alMawashiRepository.deleteAddress(addressId)
                }
            showLoading.value = false
            when (deleteAddressResponse) {
                is SafeApiCall.Success -> {
                    deleteAddressResponseLiveData.value = deleteAddressResponse.data

                }
                is SafeApiCall.Error -> {
                    showError.value = getErrorMessage(deleteAddressResponse.exception)
                }
            }
        }
    }

    /**
     * Guest counterpart of addAddressBook. It calls the guest repository method and posts to
     * addGuestAddressResponseLiveData.
     */
    fun addGuestUserAddressBook(addAddressRequest: AddAddressRequest) {
        showLoading.value = true
        launch {
            val addAddressResponse: SafeApiCall<AddAddressResponse> = withContext(Dispatchers.IO) {
                alMawashiRepository.addGuestAddressAsync(addAddressRequest)
            }
            showLoading.value = false
            when (addAddressResponse) {
                is SafeApiCall.Success -> {
                    addGuestAddressResponseLiveData.value = addAddressResponse.data

                }
                is SafeApiCall.Error -> {
                    showError.value = getErrorMessage(addAddressResponse.exception)
                }
            }
        }


    }

    /**
     * Guest counterpart of getCities. It posts to guestCitiesResponseLiveData and shares the same
     * loading and error flow.
     */
    fun getCitiesForGuestAsync() {
        showLoading.value = true
        launch {
            val citiesResponse: SafeApiCall<GetCitiesResponse> = withContext(Dispatchers.IO) {
                alMawashiRepository.getCitiesForGuestAsync()
            }
            showLoading.value = false
            when (citiesResponse) {
                is SafeApiCall.Success -> {
                    guestCitiesResponseLiveData.value = citiesResponse.data

                }
                is SafeApiCall.Error -> {
                    showError.value = getErrorMessage(citiesResponse.exception)
                }
            }
        }
    }

}
