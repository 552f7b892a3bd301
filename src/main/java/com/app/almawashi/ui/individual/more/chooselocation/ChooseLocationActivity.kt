/*
 * Lets the user pick a point on a Google map and publish it on the default EventBus. onCreate
 * binds the view model and requests the map asynchronously, and onMapReady then stores the map. If
 * MoPermission.checkIfDenied reports the fine permission as not denied, onMapReady starts a
 * last-known-location lookup; otherwise it requests the location permission group with code 150,
 * and a grant reruns the lookup. The view model's LiveData moves the camera to that location. Map
 * taps replace the marker and record the point that onSaveLocation posts.
 */
package com.app.almawashi.ui.individual.more.chooselocation

import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.app.almawashi.R
import com.app.almawashi.utils.MoPermission
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import org.greenrobot.eventbus.EventBus
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

class ChooseLocationActivity : AppCompatActivity(), OnMapReadyCallback, GoogleMap.OnMapClickListener, KodeinAware {
    override val kodein: Kodein by closestKodein()
    private val chooseLocationViewModelFactory: ChooseLocationViewModelFactory by instance()
    private lateinit var mMap: GoogleMap
    private lateinit var selectedLatLng: LatLng
    private lateinit var viewModel: ChooseLocationViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_location)
        viewModel = ViewModelProviders.of(this, chooseLocationViewModelFactory).get(ChooseLocationViewModel::class.java)
        // Observed before the map exists; a retained location can be redelivered before onMapReady,
        // so onLocationReceived ignores it until mMap is set.
        viewModel.locationLiveData.observe(this, Observer {
            onLocationReceived(it)
        })
        val mapFragment: SupportMapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)

    }

    private fun onLocationReceived(location: Location) {
        // Dropping an early location loses nothing, because onMapReady always starts a fresh
        // lookup or permission request that emits again.
        if (!::mMap.isInitialized) return
        // The my-location layer is turned on only once a location has arrived through the
        // permission-gated lookup, never in onMapReady itself.
        mMap.isMyLocationEnabled = true
        mMap.uiSettings.isMyLocationButtonEnabled = true
        onShowLocation(location.latitude, location.longitude)
    }

    private fun onShowLocation(latitude: Double, longitude: Double) {
        // The camera animates to a fixed zoom of 10 whatever the fix's accuracy.
        val cameraUpdate = CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), 10f)
        mMap.animateCamera(cameraUpdate)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        mMap.setOnMapClickListener(this)
        val permissionList = viewModel.getPermissionList()
        // Index 1 relies on the order of the array returned by getPermissionList.
        if (!MoPermission.checkIfDenied(this, permissionList[1])) // 0 = coarse , 1 = fine
        {
            viewModel.getLastKnownLocation(this)
        } else {
            // The request code 150 must match the check in onRequestPermissionsResult, or a grant
            // never triggers the lookup.
            MoPermission.checkAndRequestGroupPermission(this, permissionList, 150)
        }
    }

    override fun onMapClick(latLng: LatLng) {
        this.selectedLatLng = latLng
        // Clearing first keeps at most one marker on the map, so the visible marker always matches
        // selectedLatLng.
        mMap.clear()
        mMap.addMarker(MarkerOptions().position(latLng))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is inspected, so a grant of the first requested permission is
        // enough to start the lookup.
        if (requestCode == 150 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            viewModel.onLocationPermissionGranted(this)
        }
    }

    /**
     * Does nothing until a map tap, because selectedLatLng is lateinit and is only set by
     * onMapClick.
     */
    fun onSaveLocation(view: View) {
        if (!::selectedLatLng.isInitialized) return
        val eventBus = EventBus.getDefault()
        // The LatLng object itself is the event, so any subscriber registered for LatLng receives
        // it; the activity stays open afterwards.
        eventBus.post(selectedLatLng)
    }

    fun onBackOrExitClick(view: View) {
        // Closes without posting, so any tapped point is discarded.
        finish()
    }
}
