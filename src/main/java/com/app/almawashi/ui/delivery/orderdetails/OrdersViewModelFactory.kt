/*
 * Builds OrdersViewModel objects around the repository given to this factory.
 */
package com.app.almawashi.ui.delivery.orderdetails

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.app.almawashi.data.repository.AlMawashiRepository

class OrdersViewModelFactory(
    val alMawashiRepository: AlMawashiRepository
) : ViewModelProvider.NewInstanceFactory() {
    /**
     * modelClass is not consulted; an OrdersViewModel is returned as T for every request.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return OrdersViewModel(alMawashiRepository) as T
    }
}
