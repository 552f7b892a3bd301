/*
 * Supplies the login screen's ViewModel, built from the shared preference provider and repository.
 */
package com.app.almawashi.ui.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.data.repository.AlMawashiRepository

class LoginModelFactory(val preferenceProvider: PreferenceProvider, val alMawashiRepository: AlMawashiRepository) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is never checked, so asking for any other ViewModel class still returns a
        // LoginViewModel, and the unchecked cast fails only where it is used.
        return LoginViewModel(preferenceProvider,alMawashiRepository) as T
    }
}
