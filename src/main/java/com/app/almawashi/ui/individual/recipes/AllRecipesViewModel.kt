/*
 * Loads one page of recipes for a page number and search key and reports the outcome through
 * LiveData. The response goes to allRecipesLiveData and an error message goes to showError, while
 * showLoading is true during the request.
 */
package com.app.almawashi.ui.individual.recipes

import androidx.lifecycle.MutableLiveData

import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.response.individual.dashboard.recipes.GetAllRecipesResponse
import com.app.almawashi.data.repository.AlMawashiRepository
import com.app.almawashi.ui.base.BaseViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AllRecipesViewModel(
    private val alMawashiRepository: AlMawashiRepository
) : BaseViewModel() {

    val allRecipesLiveData = MutableLiveData<GetAllRecipesResponse>()

    // The page request in flight. A new search or page cancels it, so a stale answer is not
    // added to the new list.
    private var recipesJob: Job? = null
    /**
     * The previous job is cancelled first, so only the latest request can publish. The repository
     * call runs on Dispatchers.IO, and the LiveData values are set after withContext returns to
     * the coroutine's own context.
     */
    fun getAllRecipes(pageNum: Int, searchKey: String) {
        recipesJob?.cancel()
        recipesJob = launch {
            showLoading.value = true
            val response = withContext(Dispatchers.IO) {
                alMawashiRepository.getAllRecipes(pageNum, searchKey)
            }
            showLoading.value = false
            // On Success the response data is published. On Error only a message, built by
            // getErrorMessage from the exception, reaches the screen.
            when (response) {
                is SafeApiCall.Success -> allRecipesLiveData.value = response.data
                is SafeApiCall.Error -> {
                    showError.value = getErrorMessage(response.exception)
                }
            }
        }
    }

}
