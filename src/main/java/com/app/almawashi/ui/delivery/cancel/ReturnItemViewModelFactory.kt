/*
 * Builds ReturnItemViewModel around the shared repository. create ignores modelClass, so a request
 * for any other ViewModel type ends in a ClassCastException where the result is used.
 */
package com.app.almawashi.ui.delivery.cancel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.app.almawashi.data.repository.AlMawashiRepository

class ReturnItemViewModelFactory(
    val alMawashiRepository: AlMawashiRepository
) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return ReturnItemViewModel(alMawashiRepository) as T
    }
}
