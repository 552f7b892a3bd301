/*
 * Builds WriteReviewsViewModel for a ViewModelProvider, passing it the repository the factory was
 * given.
 */
package com.app.almawashi.ui.individual.reviews.writereviews

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.app.almawashi.data.repository.AlMawashiRepository

class WriteReviewsModelFactory(
    val alMawashiRepository: AlMawashiRepository
) : ViewModelProvider.NewInstanceFactory() {
    /**
     * modelClass is not read, so this factory must only be asked for WriteReviewsViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return WriteReviewsViewModel(alMawashiRepository) as T
    }
}
