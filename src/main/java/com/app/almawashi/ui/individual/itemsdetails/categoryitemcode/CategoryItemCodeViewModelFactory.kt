/*
 * Builds CategoryItemCodeViewModel objects around the repository this factory was constructed
 * with.
 */
package com.app.almawashi.ui.individual.itemsdetails.categoryitemcode

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.app.almawashi.data.repository.AlMawashiRepository

class CategoryItemCodeViewModelFactory(
    val alMawashiRepository: AlMawashiRepository
) : ViewModelProvider.NewInstanceFactory() {
    /**
     * Whatever class is requested, a CategoryItemCodeViewModel is returned as T without a check.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return CategoryItemCodeViewModel(alMawashiRepository) as T
    }
}
