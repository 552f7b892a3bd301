/*
 * Builds MoreViewModel from the repository and preferences it holds, for use with
 * ViewModelProvider.
 */
package com.app.almawashi.ui.individual.dashboard.more

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.data.repository.AlMawashiRepository

class MoreViewModelFactory(
    val alMawashiRepository: AlMawashiRepository,
    val preferences: PreferenceProvider
) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // The unchecked cast returns a MoreViewModel whatever modelClass is asked for.
        return MoreViewModel(alMawashiRepository, preferences) as T
    }

}
