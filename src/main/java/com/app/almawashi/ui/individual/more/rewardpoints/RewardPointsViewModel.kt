/*
 * Fetches a user's reward points for the screen. getRewardPoints raises showLoading, runs the
 * repository call on the IO dispatcher, then clears the flag. It then either posts the returned
 * data to rewardPointsResponseLiveData or turns the exception into a message in showError.
 */
package com.app.almawashi.ui.individual.more.rewardpoints

import androidx.lifecycle.MutableLiveData
import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.response.individual.changepassword.ChangePasswordResponse
import com.app.almawashi.data.repository.AlMawashiRepository
import com.app.almawashi.ui.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RewardPointsViewModel(private val alMawashiRepository: AlMawashiRepository) :
    BaseViewModel() {

    val rewardPointsResponseLiveData = MutableLiveData<ChangePasswordResponse>()

    fun getRewardPoints(userId:Int) {

        showLoading.value = true

        launch {

            // The launched coroutine suspends here until the IO work returns, so the LiveData
            // writes below happen after it, outside the IO dispatcher.
            val safeApiCall = withContext(Dispatchers.IO) {
                alMawashiRepository.getUserRewardPoints(userId)
            }

            // Cleared before branching, so the loading indicator is hidden on both success and
            // error.
            showLoading.value = false

            when (safeApiCall) {
                is SafeApiCall.Success -> {
                    rewardPointsResponseLiveData.value = safeApiCall.data
                }
                is SafeApiCall.Error -> {
                    showError.value = getErrorMessage(safeApiCall.exception)
                }
            }
        }
    }
}
