/*
 * Builds CorporateReadyOrdersViewModel from the held repository. create ignores modelClass, so
 * asking this factory for another ViewModel type fails with a ClassCastException when the result
 * is used.
 */
package com.app.almawashi.ui.delivery.dashboard.corporate.ready

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.app.almawashi.data.repository.AlMawashiRepository

class CorporateReadyOrdersViewModelFactory(
    val alMawashiRepository: AlMawashiRepository
) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return CorporateReadyOrdersViewModel(alMawashiRepository) as T
    }
}
