/*
 * Creates HomeViewModel instances from a stored PreferenceProvider and AlMawashiRepository.
 */
package com.app.almawashi.ui.individual.dashboard.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.data.repository.AlMawashiRepository

class HomeViewModelFactory(
    val preferenceProvider: PreferenceProvider,
    val alMawashiRepository: AlMawashiRepository
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * modelClass is never checked; the result is always a HomeViewModel, cast unchecked to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return HomeViewModel(preferenceProvider, alMawashiRepository) as T
    }
}
