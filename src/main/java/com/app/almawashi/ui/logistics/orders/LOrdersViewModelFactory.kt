/*
 * Builds LOrdersViewModel for a ViewModelProvider, passing it the repository the factory was
 * given.
 */
package com.app.almawashi.ui.logistics.orders

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.app.almawashi.data.repository.AlMawashiRepository

class LOrdersViewModelFactory(
    val alMawashiRepository: AlMawashiRepository
) : ViewModelProvider.NewInstanceFactory() {
    /**
     * modelClass is not read, so this factory must only be asked for LOrdersViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return LOrdersViewModel(alMawashiRepository) as T
    }
}
