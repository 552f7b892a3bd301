/*
 * Supplies ChooseCityViewModel with its preference provider and repository. create ignores
 * modelClass and always returns that view model through an unchecked cast, so request only
 * ChooseCityViewModel from it.
 */
package com.app.almawashi.ui.individual.choosecountry

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.data.repository.AlMawashiRepository

class ChooseCityViewModelFactory(
        val preferenceProvider: PreferenceProvider,
        val alMawashiRepository: AlMawashiRepository
) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return ChooseCityViewModel(
            preferenceProvider,
            alMawashiRepository
        ) as T
    }
}
