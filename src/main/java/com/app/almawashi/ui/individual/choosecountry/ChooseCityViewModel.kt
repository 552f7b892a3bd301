/*
 * Loads the city list for guests and publishes the outcome through LiveData.
 * getCitiesForGuestAsync turns on showLoading, runs the repository call on the IO dispatcher, and
 * then resumes in the launching coroutine. There it turns loading off and sends either the
 * response data to guestCitiesResponseLiveData or an error message to showError.
 */
package com.app.almawashi.ui.individual.choosecountry

import androidx.lifecycle.MutableLiveData

import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.response.individual.addressbook.GetCitiesResponse
import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.data.repository.AlMawashiRepository
import com.app.almawashi.ui.base.BaseViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChooseCityViewModel(
        private val preferenceProvider: PreferenceProvider,
        private val alMawashiRepository: AlMawashiRepository
) : BaseViewModel() {
    val guestCitiesResponseLiveData = MutableLiveData<GetCitiesResponse>()
    fun getCitiesForGuestAsync() {
        showLoading.value = true
        launch {
            val response =
                    withContext(Dispatchers.IO) { alMawashiRepository.getCitiesForGuestAsync() }
            // Loading is cleared before the branch, so both success and error hide it.
            showLoading.value = false
            when (response) {
                is SafeApiCall.Success -> {
                    guestCitiesResponseLiveData.value = response.data
                }
                is SafeApiCall.Error -> {
                    showError.value = getErrorMessage(response.exception)
                }
            }
        }
    }
}
