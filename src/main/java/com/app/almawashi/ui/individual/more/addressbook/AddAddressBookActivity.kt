/*
 * Collects an address through a form and sends it as an AddAddressRequest. onCreate reads the
 * optional item to edit, wires the view model's LiveData to the form, fills the fields, then loads
 * cities and, if no location is stored, the device position. Choosing a city on the spinner loads
 * its areas, and the area popup maps the picked name back to areaId. cityId, areaId, latitude and
 * longitude are the shared state that onSaveAddressClicked reads once validate passes. The
 * location comes from the edited item, the device, or a map pick delivered over EventBus, and a
 * map pick always wins.
 */
package com.app.almawashi.ui.individual.more.addressbook

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.app.almawashi.R
import com.app.almawashi.data.model.addressbook.AddressBookItem
import com.app.almawashi.data.model.addressbook.AreaPayload
import com.app.almawashi.data.model.addressbook.City
import com.app.almawashi.data.network.request.individual.addressbook.AddAddressRequest
import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.internal.Constants
import com.app.almawashi.ui.base.BaseActivity
import com.app.almawashi.ui.individual.more.chooselocation.ChooseLocationActivity
import com.app.almawashi.utils.EBNewAddressAddedHelper
import com.app.almawashi.utils.MoPermission
import com.app.almawashi.utils.ValidationUtils
import com.app.almawashi.utils.dialogs.AreaItemsCallBack
import com.app.almawashi.utils.dialogs.AreaPopupDialog
import com.google.android.gms.maps.model.LatLng

import kotlinx.android.synthetic.main.activity_add_address_book.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

/**
 * Adds a new address, or edits the one passed under INTENT_SELECTED_ADDRESS_ITEM. A logged-in
 * user's address goes to the address book (add or edit) and EBNewAddressAddedHelper is posted; a
 * guest's address goes to the guest address book and the screen finishes with RESULT_OK, which
 * the checkout (request code 1500) waits for.
 */
class AddAddressBookActivity : BaseActivity(), KodeinAware, AreaItemsCallBack {

    /**
     * Kodein container of the surrounding context; the two instance() properties below are
     * resolved from it.
     */
    override val kodein by closestKodein()
    private val preferenceProvider: PreferenceProvider by instance()
    private val addressBookViewModelFactory: AddressBookViewModelFactory by instance()
    /**
     * Set by initViewModel, which onCreate runs before anything that calls the view model.
     */
    private lateinit var viewModel: AddressBookViewModel

    // The address being edited; null when a new one is added.
    private var addressBookItem: AddressBookItem? = null
    /**
     * Cities from the last answer; spinner position p maps to citiesList[p - 1].
     */
    private var citiesList: List<City> = listOf()
    /**
     * Areas of the current city. Every city selection empties it until citiesAreaResponseLiveData
     * answers. Entries and their names may be null.
     */
    private var areasList: List<AreaPayload?> = listOf()
    /**
     * 0 means no city, and validate and onAreaFieldClicked refuse to go on with it.
     */
    private var cityId = 0
    /**
     * 0 when no area is chosen or the chosen name has no match; validate checks the area text, not
     * this id.
     */
    private var areaId = 0
    /**
     * Kept as strings, as the request sends them; null until the edited item, the device or a map
     * pick supplies them.
     */
    private var latitude: String? = null
    private var longitude: String? = null
    /**
     * Held so that onAreaClick can dismiss the popup it came from.
     */
    private var areaPopupDialog: AreaPopupDialog? = null

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AddAddressBookActivity::class.java))
        }

        /**
         * Opens the screen in edit mode; onCreate reads this extra back as a Serializable.
         */
        fun start(context: Context, addressBookItem: AddressBookItem) {
            val intent = Intent(context, AddAddressBookActivity::class.java)
            intent.putExtra(Constants.INTENT_SELECTED_ADDRESS_ITEM, addressBookItem)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_address_book)
        // Null when the screen is started without an item, which puts it in add mode.
        addressBookItem =
            intent.getSerializableExtra(Constants.INTENT_SELECTED_ADDRESS_ITEM) as AddressBookItem?
        tv_title.text = getString(
            if (addressBookItem == null) R.string.more_lbl_add_address else R.string.more_lbl_edit_address
        )
        setArrowForwardForAr()

        // Registered for the whole life of the screen: the map pick is posted while
        // ChooseLocationActivity is in front and this screen is stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            // EventBus refuses a second registration of the same subscriber, hence the check.
            EventBus.getDefault().register(this)
        }

        // Order matters here. The view model must exist before the calls below, and
        // fillAddressToEdit may set latitude, which makes the device lookup at the end skip.
        initViewModel()
        fillAddressToEdit()
        onClickListener()

        // Guests and logged-in users use different city calls, and both answers end in
        // onCitiesReceived.
        if (isUserLoggedIn()) viewModel.getCities() else viewModel.getCitiesForGuestAsync()
        if (latitude == null) requestCurrentLocation()
    }

    /**
     * An absent flag counts as a guest.
     */
    private fun isUserLoggedIn() = preferenceProvider.getBooleanDefaultFalse("login_success")

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, addressBookViewModelFactory)
            .get(AddressBookViewModel::class.java)

        viewModel.showLoading.observe(this, Observer {
            progressBar.visibility = if (it) View.VISIBLE else View.GONE
        })
        // A null value shows no toast.
        viewModel.showError.observe(this, Observer {
            if (it == null) return@Observer
            ValidationUtils.showToast(this, getString(R.string.fail), it)
        })
        // Either city answer feeds the same spinner setup; a null payload leaves the spinner as it
        // is.
        viewModel.citiesResponseLiveData.observe(this, Observer {
            it?.payload?.let { cities -> onCitiesReceived(cities) }
        })
        viewModel.guestCitiesResponseLiveData.observe(this, Observer {
            it?.payload?.let { cities -> onCitiesReceived(cities) }
        })
        viewModel.citiesAreaResponseLiveData.observe(this, Observer {
            // A missing payload empties the areas, so the popup then lists nothing.
            areasList = it?.payload ?: listOf()
        })
        // The device's position is only a default: a picked or stored location is kept.
        viewModel.locationLiveData.observe(this, Observer {
            if (it == null || latitude != null) return@Observer
            setLocation(it.latitude, it.longitude)
        })
        // Add and edit results end the same way: toast, EventBus post, finish.
        viewModel.addAddressResponseLiveData.observe(this, Observer {
            if (it == null) return@Observer
            onAddressSaved(it.message)
        })
        viewModel.editAddressResponseLiveData.observe(this, Observer {
            if (it == null) return@Observer
            onAddressSaved(it.message)
        })
        // The guest path posts no EventBus event; the caller learns of the save only through
        // RESULT_OK.
        viewModel.addGuestAddressResponseLiveData.observe(this, Observer {
            if (it == null) return@Observer
            showSavedMessage(it.message)
            setResult(Activity.RESULT_OK)
            finish()
        })
    }

    /**
     * With no item, the default-address box starts checked. With an item, every field is copied, a
     * null cityId becomes 0, and a null isDefaultAddress leaves the box unchecked.
     */
    private fun fillAddressToEdit() {
        val item = addressBookItem
        if (item == null) {
            cb_default_address.isChecked = true
            return
        }
        et_address_name.setText(item.addressName)
        et_address.setText(item.address)
        et_block.setText(item.block)
        et_building.setText(item.building)
        et_note.setText(item.note)
        tv_area.text = item.area
        cityId = item.cityId ?: 0
        areaId = item.areaId
        cb_default_address.isChecked = item.isDefaultAddress == true
        // Both coordinates must be present; one alone is ignored, and the device position may then
        // fill them.
        if (item.latitude != null && item.longitude != null) {
            latitude = item.latitude
            longitude = item.longitude
            tv_location.text = getString(R.string.more_lbl_location_value, latitude, longitude)
        }
    }

    private fun onClickListener() {
        tv_area.setOnClickListener { onAreaFieldClicked() }
        tv_choose_location.setOnClickListener {
            startActivity(Intent(this, ChooseLocationActivity::class.java))
        }
    }

    /**
     * Index 0 of the spinner is the "select city" entry, so spinner position - 1 indexes
     * citiesList. The edited address's city (or the stored city for a new one) is preselected.
     */
    private fun onCitiesReceived(cities: List<City>) {
        citiesList = cities
        val names = mutableListOf(getString(R.string.select_city))
        // A null city name becomes an empty entry, so names stays exactly one longer than cities.
        names.addAll(cities.map { it.city ?: "" })
        val adapter = ArrayAdapter(this, R.layout.spinner_item, names)
        adapter.setDropDownViewResource(R.layout.spinner_item)
        spn_city.adapter = adapter

        // Edit mode preselects the item's city; add mode uses the stored city_id, or 0 if none is
        // stored.
        val preselectedCityId = if (addressBookItem != null) cityId else preferenceProvider.getInt("city_id", 0)
        // Example: cities with ids 5, 8, 9 and preselected 8 give index 1 and spinner position 2.
        // An id not in the list gives -1 and position 0, the prompt.
        val index = cities.indexOfFirst { it.id == preselectedCityId }
        spn_city.setSelection(if (index >= 0) index + 1 else 0)

        // Set after setSelection. When the spinner reports the preselected city, its id equals
        // cityId, so an edited address keeps its area.
        spn_city.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Position 0 (the prompt) and a city with a null id both give 0.
                val selectedCityId = if (position == 0) 0 else citiesList[position - 1].id ?: 0
                // Another city drops the chosen area, which belongs to the previous city.
                if (selectedCityId != cityId) {
                    areaId = 0
                    tv_area.text = ""
                }
                cityId = selectedCityId
                // Areas are reloaded even when the same city is reported, so the list is briefly
                // empty.
                areasList = listOf()
                if (cityId != 0) viewModel.getCityArea(cityId)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    /**
     * A city is required first; the popup then lists the non-null area names of the current city.
     */
    private fun onAreaFieldClicked() {
        if (cityId == 0) {
            ValidationUtils.showToast(this, getString(R.string.fail), getString(R.string.select_city))
            return
        }
        val areaNames = ArrayList(areasList.mapNotNull { it?.area })
        areaPopupDialog = AreaPopupDialog(getString(R.string.more_lbl_select_area), areaNames, this, this)
        areaPopupDialog?.show()
    }

    /**
     * Called by the popup. The name is mapped back to the first area with that name. With no
     * match, areaId stays 0 while the text still shows the name, which satisfies validate.
     */
    override fun onAreaClick(name: String) {
        tv_area.text = name
        // Clears the error that validate may have set.
        tv_area.error = null
        areaId = areasList.firstOrNull { it?.area == name }?.id ?: 0
        areaPopupDialog?.dismiss()
    }

    private fun requestCurrentLocation() {
        val permissionList = viewModel.getPermissionList()
        // Only the fine permission decides between reading the last position and asking again.
        if (!MoPermission.checkIfDenied(this, permissionList[1])) { // 0 = coarse , 1 = fine
            viewModel.getLastKnownLocation(this)
        } else {
            // Requests those in the list that are not granted yet; the answer arrives in
            // onRequestPermissionsResult.
            MoPermission.checkAndRequestGroupPermission(this, permissionList, Constants.LOCATION_REQUEST_CODE)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is checked, which belongs to the first permission that was still
        // denied when requested.
        if (requestCode == Constants.LOCATION_REQUEST_CODE && grantResults.isNotEmpty()
            && grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            viewModel.onLocationPermissionGranted(this)
        }
    }

    /**
     * The place picked on ChooseLocationActivity's map.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationPicked(latLng: LatLng) {
        // Runs on the main thread and always replaces the current location, unlike the device
        // position.
        setLocation(latLng.latitude, latLng.longitude)
    }

    private fun setLocation(lat: Double, lng: Double) {
        // Uses the Double.toString form, e.g. 25.2048 gives "25.2048"; the same strings go to the
        // label and the request.
        latitude = lat.toString()
        longitude = lng.toString()
        tv_location.text = getString(R.string.more_lbl_location_value, latitude, longitude)
    }

    /**
     * Checks every text field instead of stopping at the first, so all empty ones show an error at
     * once. The area is checked only when a city is set, and a missing city shows a toast instead
     * of a field error.
     */
    private fun validate(): Boolean {
        var valid = true
        listOf(et_address_name, et_address, et_building).forEach {
            if (it.text.toString().trim().isEmpty()) {
                it.error = getString(R.string.error_message_common_fields)
                valid = false
            } else {
                it.error = null
            }
        }
        if (cityId == 0) {
            ValidationUtils.showToast(this, getString(R.string.fail), getString(R.string.select_city))
            valid = false
        } else if (tv_area.text.isNullOrEmpty()) {
            tv_area.error = getString(R.string.error_message_common_fields)
            valid = false
        }
        return valid
    }

    fun onSaveAddressClicked(view: View) {
        if (!validate()) return

        val request = AddAddressRequest()
        // Null for a new address; otherwise the edited item's id.
        request.id = addressBookItem?.id
        request.addressName = et_address_name.text.toString().trim()
        request.address = et_address.text.toString().trim()
        request.building = et_building.text.toString().trim()
        // An empty block is sent as null, while an empty note is sent as an empty string.
        request.block = et_block.text.toString().trim().ifEmpty { null }
        request.note = et_note.text.toString().trim()
        request.cityId = cityId
        request.areaId = areaId
        request.area = tv_area.text.toString()
        request.latitude = latitude
        request.longitude = longitude
        request.isDefaultAddress = cb_default_address.isChecked

        // The guest branch comes first, so a guest always adds to the guest book, even with an
        // item to edit, whose id then goes along in request.id.
        when {
            !isUserLoggedIn() -> {
                // Stored guest id and name; 0 and an empty name when absent.
                request.individualId = preferenceProvider.getInt("guest_user_id", 0)
                request.createdBy = preferenceProvider.getString("guest_user_name", "")
                viewModel.addGuestUserAddressBook(request)
            }
            addressBookItem != null -> {
                request.individualId = preferenceProvider.getInt("user_id", 0)
                // The original creator is kept, and the current user is recorded as updater.
                request.createdBy = addressBookItem?.createdBy
                request.updatedBy = preferenceProvider.getString("user_name", "")
                viewModel.editAddress(request)
            }
            else -> {
                request.individualId = preferenceProvider.getInt("user_id", 0)
                request.createdBy = preferenceProvider.getString("user_name", "")
                viewModel.addAddressBook(request)
            }
        }
    }

    private fun onAddressSaved(message: String?) {
        showSavedMessage(message)
        // Posted before finish so that listeners learn of the new or changed address.
        EventBus.getDefault().post(EBNewAddressAddedHelper())
        finish()
    }

    // A toast, not a popup dialog: the screen finishes right after.
    private fun showSavedMessage(message: String?) {
        // A null or empty message shows no toast.
        if (!message.isNullOrEmpty()) Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    fun onBackOrExitClick(view: View) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate, which lasts until here.
        EventBus.getDefault().unregister(this)
    }
}
