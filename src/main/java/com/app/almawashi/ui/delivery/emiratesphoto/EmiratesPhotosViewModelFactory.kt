/*
 * Builds EmiratesPhotosViewModel objects around the repository handed to this factory.
 */
package com.app.almawashi.ui.delivery.emiratesphoto

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.app.almawashi.data.repository.AlMawashiRepository

class EmiratesPhotosViewModelFactory(
    val alMawashiRepository: AlMawashiRepository
) : ViewModelProvider.NewInstanceFactory() {
    /**
     * modelClass is ignored, so any request returns an EmiratesPhotosViewModel cast to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return EmiratesPhotosViewModel(alMawashiRepository) as T
    }
}
