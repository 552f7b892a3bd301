/*
 * Loads the dine-in restaurant list for a screen. getRestaurantListAsync turns the loading flag
 * on, fetches through the repository on the IO dispatcher, then back in the launched coroutine
 * clears the flag and publishes either the response to dineInRestaurantListLiveData or an error
 * message to showError.
 */
package com.app.almawashi.ui.individual.dinein

import androidx.lifecycle.MutableLiveData

import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.response.individual.DineInRestaurantListResponse
import com.app.almawashi.data.repository.AlMawashiRepository
import com.app.almawashi.ui.base.BaseViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DineInViewModel(private val alMawashiRepository: AlMawashiRepository) : BaseViewModel() {

    val dineInRestaurantListLiveData = MutableLiveData<DineInRestaurantListResponse>()

    fun getRestaurantListAsync() {
        showLoading.value = true
        launch {
            val dineInRestaurantListStatus = withContext(Dispatchers.IO) {
                alMawashiRepository.getRestaurantListAsync()
            }
            // The flag is cleared before the result is checked, so the loading indicator goes off
            // on both success and error.
            showLoading.value = false
            when (dineInRestaurantListStatus) {
                is SafeApiCall.Success -> {
                    dineInRestaurantListLiveData.setValue(dineInRestaurantListStatus.data)
                }

                is SafeApiCall.Error -> {
                    showError.value = getErrorMessage(dineInRestaurantListStatus.exception)
                }
            }
        }
    }
}
