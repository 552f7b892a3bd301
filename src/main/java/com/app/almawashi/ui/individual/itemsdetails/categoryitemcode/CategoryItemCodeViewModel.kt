/*
 * Fetches categories from the repository and publishes the outcome. A success goes to
 * `getCategoryItemCodeList`, and an error message goes to `showError` from `BaseViewModel`.
 */
package com.app.almawashi.ui.individual.itemsdetails.categoryitemcode

import androidx.lifecycle.MutableLiveData
import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.response.individual.category.categories.GetCategoriesResponse
import com.app.almawashi.data.repository.AlMawashiRepository
import com.app.almawashi.ui.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CategoryItemCodeViewModel(val alMawashiRepository: AlMawashiRepository) : BaseViewModel() {
    val getCategoryItemCodeList = MutableLiveData<GetCategoriesResponse>()

    fun getCategories() {
        // Runs in the coroutine scope provided by `BaseViewModel`. Only the repository call is
        // moved to the IO dispatcher.
        launch {
            val response = withContext(Dispatchers.IO) {
                alMawashiRepository.getCategories()
            }
            // The assignments below happen after `withContext` returns, back in the launching
            // context rather than on IO.
            when (response) {
                is SafeApiCall.Success -> {
                    getCategoryItemCodeList.value = response.data
                }

                is SafeApiCall.Error -> {
                    showError.value = response.exception.message
                }

            }
        }
    }
}
