/*
 * Loads the partners list for the screen and hands it to observers. getAlmawashiPartners raises
 * showLoading, runs the repository call on the IO dispatcher, then clears the loading flag once
 * that call returns. The SafeApiCall result is then routed either to partnersLiveData or, through
 * getErrorMessage, to showError.
 */
package com.app.almawashi.ui.individual.recipes

import androidx.lifecycle.MutableLiveData

import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.response.individual.partners.GetAlmawashiPartnersResponse
import com.app.almawashi.data.repository.AlMawashiRepository
import com.app.almawashi.ui.base.BaseViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PartnersViewModel(private val alMawashiRepository: AlMawashiRepository) : BaseViewModel() {

    val partnersLiveData: MutableLiveData<GetAlmawashiPartnersResponse> = MutableLiveData()

    fun getAlmawashiPartners() {
        showLoading.value = true
        launch {
            val getPartnersResponse = withContext(Dispatchers.IO) {
                alMawashiRepository.getAlmawashiPartners()
            }
            // Loading is cleared before the branch, so both the success and error paths hide it.
            showLoading.value = false
            when (getPartnersResponse) {
                is SafeApiCall.Success -> {
                    partnersLiveData.value = getPartnersResponse.data
                }
                is SafeApiCall.Error -> {
                    showError.value = getErrorMessage(getPartnersResponse.exception)
                }
            }
        }
    }
}
