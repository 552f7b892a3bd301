/*
 * Creates ReadyOrdersViewModel objects that all share the repository passed in here.
 */
package com.app.almawashi.ui.delivery.dashboard.order

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.app.almawashi.data.repository.AlMawashiRepository

class ReadyOrdersViewModelFactory(
    val alMawashiRepository: AlMawashiRepository
) : ViewModelProvider.NewInstanceFactory() {
    /**
     * The requested modelClass plays no part; a ReadyOrdersViewModel is returned as T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return ReadyOrdersViewModel(alMawashiRepository) as T
    }
}
