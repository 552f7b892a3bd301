/*
 * Fetches one user's account details through the repository on Dispatchers.IO and hands the
 * outcome to LiveData observers. showLoading is raised before the request and cleared after it in
 * both outcomes. A success fills userInfoLiveData, and an error sets showError to the message
 * getErrorMessage derives from the exception.
 */
package com.app.almawashi.ui.delivery.more.account

import androidx.lifecycle.MutableLiveData
import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.response.delivery.account.DeliveryAccountResponse
import com.app.almawashi.data.repository.AlMawashiRepository
import com.app.almawashi.ui.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Loads the delivery man's account details for the read-only account screen.
 */
class DeliveryAccountInfoViewModel(private val alMawashiRepository: AlMawashiRepository) : BaseViewModel() {

    /**
     * Set only on success; an error leaves the last value in place.
     */
    val userInfoLiveData = MutableLiveData<DeliveryAccountResponse>()

    fun getDeliveryAccountInfo(userId: Int) {
        showLoading.value = true

        launch {
            // The coroutine resumes on its launch context after this block, so the LiveData writes
            // below happen there.
            val call = withContext(Dispatchers.IO) {
                alMawashiRepository.getDeliveryAccountInfo(userId)
            }
            showLoading.value = false
            when (call) {
                is SafeApiCall.Success -> {
                    userInfoLiveData.value = call.data
                }
                is SafeApiCall.Error -> {
                    showError.value = getErrorMessage(call.exception)
                }
            }
        }
    }
}
