/*
 * Supplies DashboardDetailsViewModel instances that use the repository passed to this factory.
 */
package com.app.almawashi.ui.individual.itemsdetails.dashboarddetails

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.app.almawashi.data.repository.AlMawashiRepository

class DashboardDetailsViewModelFactory(
    val alMawashiRepository: AlMawashiRepository
) : ViewModelProvider.NewInstanceFactory() {
    /**
     * The requested modelClass is ignored; each call returns a DashboardDetailsViewModel cast to
     * T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return DashboardDetailsViewModel(alMawashiRepository) as T
    }
}
