/*
 * Builds VendorsViewModel for a ViewModelProvider, passing it the repository the factory was
 * given.
 */
package com.app.almawashi.ui.individual.vendors

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.app.almawashi.data.repository.AlMawashiRepository

class VendorsViewModelFactory(
    val alMawashiRepository: AlMawashiRepository
) : ViewModelProvider.NewInstanceFactory() {
    /**
     * modelClass is not read, so this factory must only be asked for VendorsViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return VendorsViewModel(alMawashiRepository) as T
    }
}
