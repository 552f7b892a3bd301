/*
 * Lets ViewModelProvider create a CartViewModel with the preference provider and repository passed
 * into its constructor.
 */
package com.app.almawashi.ui.individual.dashboard.cart

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.data.repository.AlMawashiRepository

class CartViewModelFactory(
    val preferenceProvider: PreferenceProvider,
    val alMawashiRepository: AlMawashiRepository

) : ViewModelProvider.NewInstanceFactory(){
    @Suppress("unchecked_cast")
    override fun <T: ViewModel?> create(modelClass: Class<T>): T {
        // The requested modelClass is never checked, so a CartViewModel is always returned and
        // cast to T.
        return CartViewModel(preferenceProvider,alMawashiRepository) as T
    }

}
