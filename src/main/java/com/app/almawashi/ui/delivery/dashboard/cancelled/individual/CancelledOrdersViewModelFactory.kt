/*
 * Builds CancelledOrdersViewModel from the held repository. create disregards modelClass, so
 * asking this factory for another ViewModel type fails with a ClassCastException when the result
 * is used.
 */
package com.app.almawashi.ui.delivery.dashboard.cancelled.individual

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.app.almawashi.data.repository.AlMawashiRepository

class CancelledOrdersViewModelFactory(
    val alMawashiRepository: AlMawashiRepository
) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return CancelledOrdersViewModel(alMawashiRepository) as T
    }
}
