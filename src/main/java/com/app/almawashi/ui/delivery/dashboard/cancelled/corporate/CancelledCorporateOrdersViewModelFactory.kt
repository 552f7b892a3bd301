/*
 * Builds CancelledCorporateViewModel from the held repository. create ignores modelClass, so
 * asking this factory for another ViewModel type fails with a ClassCastException when the result
 * is used.
 */
package com.app.almawashi.ui.delivery.dashboard.cancelled.corporate

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.app.almawashi.data.repository.AlMawashiRepository

class CancelledCorporateOrdersViewModelFactory(
    val alMawashiRepository: AlMawashiRepository
) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return CancelledCorporateViewModel(alMawashiRepository) as T
    }
}
