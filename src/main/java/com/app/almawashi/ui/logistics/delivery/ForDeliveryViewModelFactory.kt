/*
 * Builds ForDeliveryViewModel for a ViewModelProvider, passing it the repository the factory was
 * given.
 */
package com.app.almawashi.ui.logistics.delivery

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.app.almawashi.data.repository.AlMawashiRepository

class ForDeliveryViewModelFactory(
    val alMawashiRepository: AlMawashiRepository
) : ViewModelProvider.NewInstanceFactory() {
    /**
     * modelClass is not read, so this factory must only be asked for ForDeliveryViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return ForDeliveryViewModel(alMawashiRepository) as T
    }
}
