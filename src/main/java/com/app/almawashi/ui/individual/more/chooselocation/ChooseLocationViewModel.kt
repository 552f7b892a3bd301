/*
 * Supplies the device's last known location to ChooseLocationActivity through locationLiveData. It
 * first asks LocationManager for a cached fix from each provider and keeps the most accurate. Only
 * when none exists does it fall back to the fused provider's asynchronous lastLocation, which may
 * also yield nothing. Permission is not checked here, so callers invoke it after the activity's
 * permission flow.
 */
package com.app.almawashi.ui.individual.more.chooselocation

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import androidx.lifecycle.MutableLiveData
import com.app.almawashi.ui.base.BaseViewModel
import com.google.android.gms.location.LocationServices

class ChooseLocationViewModel : BaseViewModel() {
    /**
     * If permission is missing at runtime, the location calls can throw SecurityException.
     */
    @SuppressLint("MissingPermission")
    fun getLastKnownLocation(chooseLocationActivity: ChooseLocationActivity) {
        val lm = chooseLocationActivity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val location = getLastKnownLocations(lm)
        if (location != null) {
            locationLiveData.value = location
        } else {
            val fusedLocationClient = LocationServices.getFusedLocationProviderClient(chooseLocationActivity)
            // Tasks deliver success on the main thread by default, so setting value directly is
            // allowed; a null result leaves the LiveData untouched and the camera stays put.
            fusedLocationClient.lastLocation.addOnSuccessListener {
                if (it != null) {
                    locationLiveData.value = it
                }
            }.addOnFailureListener {
                // Failures are only logged and no location is emitted.
                it.printStackTrace()
            }
        }
    }

    private fun getLastKnownLocations(locationManager: LocationManager): Location? {
        // Passing false includes disabled providers, whose cached fixes may be old.
        val providers = locationManager.getProviders(false)
        var bestLocation: Location? = null
        for (provider in providers) {
            val l = locationManager.getLastKnownLocation(provider) ?: continue
            // Accuracy is a radius in metres, so smaller wins: a 12 m fix replaces a 40 m one, and
            // on a tie the earlier provider is kept.
            if (bestLocation == null || l.accuracy < bestLocation.accuracy) {
                bestLocation = l
            }
        }
        return bestLocation
    }

    /**
     * As part of the retained ViewModel, the last value is redelivered to a new observer after a
     * configuration change.
     */
    val locationLiveData = MutableLiveData<Location>()

    fun onLocationPermissionGranted(chooseLocationActivity: ChooseLocationActivity) {
        getLastKnownLocation(chooseLocationActivity)

    }

    fun getPermissionList(): Array<String> {
        // The order is relied on by ChooseLocationActivity: index 0 is coarse and index 1 is fine.
        return arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)

    }
}
