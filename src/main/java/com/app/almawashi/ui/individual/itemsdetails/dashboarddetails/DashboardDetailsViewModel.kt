/*
 * Loads one meat item's details for a user, adds items to the cart, registers a
 * notify-when-available request and fetches system properties through the repository. Every method
 * follows one path: it sets the shared showLoading flag, runs the repository call on the IO
 * dispatcher and clears the flag. It then puts the success data in that method's own LiveData, or
 * the error text in showError. The loading flag is one value for all four calls, so if calls
 * overlap it turns false when the first of them finishes.
 */
package com.app.almawashi.ui.individual.itemsdetails.dashboarddetails

import androidx.lifecycle.MutableLiveData
import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.request.individual.cart.AddToCartRequest
import com.app.almawashi.data.network.request.individual.dashboard.NotifyMeRequest
import com.app.almawashi.data.network.response.SystemPropertiesResponse
import com.app.almawashi.data.network.response.individual.cart.add.AddToCartResponse
import com.app.almawashi.data.network.response.individual.changepassword.ChangePasswordResponse
import com.app.almawashi.data.network.response.individual.itemdetails.GetMeatItemsResponse
import com.app.almawashi.data.repository.AlMawashiRepository
import com.app.almawashi.ui.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DashboardDetailsViewModel(private val alMawashiRepository: AlMawashiRepository) : BaseViewModel() {
    /**
     * Each of these four LiveData fields is written only when its matching call succeeds, so after
     * a failure its observers keep the last value.
     */
    val meatItemsResponseList = MutableLiveData<GetMeatItemsResponse>()
    val addToCartLiveData = MutableLiveData<AddToCartResponse>()
    val notifyMeLiveData = MutableLiveData<ChangePasswordResponse>()
    val systemPropertiesLiveData = MutableLiveData<SystemPropertiesResponse>()

    fun getMeatItemDetails(meatItemId:Int,userId:Int) {
        // Set before launch so the loading state shows as soon as the method is called.
        showLoading.value = true
        launch {
            // withContext suspends until the repository returns, then resumes in the launch
            // context, so the LiveData writes below run off the IO pool.
            val apiCall =
                withContext(Dispatchers.IO) { alMawashiRepository.getMeatItemDetails(meatItemId,userId) }
            // Cleared before the branch so loading ends on both success and error.
            showLoading.value = false
            when (apiCall) {
                is SafeApiCall.Success -> meatItemsResponseList.value = apiCall.data
                is SafeApiCall.Error -> showError.value = getErrorMessage(apiCall.exception)
            }
        }
    }

    fun addToCart(addToCartRequest: AddToCartRequest) {
        showLoading.value = true
        launch {
            val apiCall =
                withContext(Dispatchers.IO) { alMawashiRepository.addToCart(addToCartRequest) }
            showLoading.value = false
            when (apiCall) {
                is SafeApiCall.Success -> addToCartLiveData.value = apiCall.data
                is SafeApiCall.Error -> showError.value = getErrorMessage(apiCall.exception)
            }
        }
    }

    fun notifyMeWhenAvailable(notifyMeRequest: NotifyMeRequest) {
        showLoading.value = true
        launch {
            val apiCall =
                withContext(Dispatchers.IO) { alMawashiRepository.notifyMeWhenAvailable(notifyMeRequest) }
            showLoading.value = false
            when (apiCall) {
                is SafeApiCall.Success -> notifyMeLiveData.value = apiCall.data
                is SafeApiCall.Error -> showError.value = getErrorMessage(apiCall.exception)
            }
        }
    }

    /**
     * Takes no arguments and uses the same loading, IO and publish steps as the methods above.
     */
    fun getSystemProperties() {
        showLoading.value = true
        launch {
            val apiCall =
                withContext(Dispatchers.IO) { alMawashiRepository.getSystemProperties() }
            showLoading.value = false
            when (apiCall) {
                is SafeApiCall.Success -> systemPropertiesLiveData.value = apiCall.data
                is SafeApiCall.Error -> showError.value = getErrorMessage(apiCall.exception)
            }
        }
    }
}
