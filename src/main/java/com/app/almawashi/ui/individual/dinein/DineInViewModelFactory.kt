/*
 * Builds DineInViewModel instances around the repository passed to this factory.
 */
package com.app.almawashi.ui.individual.dinein

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.app.almawashi.data.repository.AlMawashiRepository

class DineInViewModelFactory(
    val alMawashiRepository: AlMawashiRepository
) : ViewModelProvider.NewInstanceFactory() {
    /**
     * modelClass goes unused: each request returns a DineInViewModel cast to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return DineInViewModel(alMawashiRepository) as T
    }
}
