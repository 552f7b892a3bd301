/*
 * create ignores modelClass and always returns a RegisterViewModel built from the two held
 * dependencies, cast to T.
 */
package com.app.almawashi.ui.individual.register

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.data.repository.AlMawashiRepository

class RegisterModelFactory(
    val preferenceProvider: PreferenceProvider,
    val alMawashiRepository: AlMawashiRepository
) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return RegisterViewModel(preferenceProvider, alMawashiRepository) as T
    }
}
