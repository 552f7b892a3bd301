/*
 * Creates ForgotPasswordViewModel instances using the repository handed to this factory.
 */
package com.app.almawashi.ui.individual.forgotpassword

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.app.almawashi.data.repository.AlMawashiRepository

class ForgotPasswordViewModelFactory(
    val alMawashiRepository: AlMawashiRepository
) : ViewModelProvider.NewInstanceFactory() {
    /**
     * modelClass is never checked; a ForgotPasswordViewModel comes back cast to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return ForgotPasswordViewModel(alMawashiRepository) as T
    }
}
