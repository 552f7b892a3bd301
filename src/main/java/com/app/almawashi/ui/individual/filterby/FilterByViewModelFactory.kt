/*
 * Supplies FilterByViewModel objects built on the repository given to this factory.
 */
package com.app.almawashi.ui.individual.filterby

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.app.almawashi.data.repository.AlMawashiRepository

class FilterByViewModelFactory(
    val alMawashiRepository: AlMawashiRepository
) : ViewModelProvider.NewInstanceFactory() {
    /**
     * Any requested modelClass results in a FilterByViewModel returned as T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return FilterByViewModel(alMawashiRepository) as T
    }
}
