/*
 * Builds OrderDetailsViewModel for a ViewModelProvider, passing it the repository the factory was
 * given.
 */
package com.app.almawashi.ui.individual.more.order.orderdetails

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.app.almawashi.data.repository.AlMawashiRepository

class OrderDetailsViewModelFactory(
    val alMawashiRepository: AlMawashiRepository
) : ViewModelProvider.NewInstanceFactory() {
    /**
     * modelClass is not read, so this factory must only be asked for OrderDetailsViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return OrderDetailsViewModel(alMawashiRepository) as T
    }
}
