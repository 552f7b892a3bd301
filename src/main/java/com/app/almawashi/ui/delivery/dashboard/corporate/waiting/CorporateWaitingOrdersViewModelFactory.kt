/*
 * CorporateWaitingFragment gets this factory from Kodein and passes it to ViewModelProviders.
 * create ignores modelClass and always returns a new CorporateWaitingOrdersViewModel over the
 * repository.
 */
package com.app.almawashi.ui.delivery.dashboard.corporate.waiting

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.app.almawashi.data.repository.AlMawashiRepository

class CorporateWaitingOrdersViewModelFactory(
    val alMawashiRepository: AlMawashiRepository
) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return CorporateWaitingOrdersViewModel(alMawashiRepository) as T
    }
}
