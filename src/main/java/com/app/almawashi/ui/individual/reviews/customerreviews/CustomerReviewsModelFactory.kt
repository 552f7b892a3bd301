/*
 * Builds CustomerReviewsViewModel for a ViewModelProvider, passing it the repository the factory
 * was given.
 */
package com.app.almawashi.ui.individual.reviews.customerreviews

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.app.almawashi.data.repository.AlMawashiRepository

class CustomerReviewsModelFactory(
    val alMawashiRepository: AlMawashiRepository
) : ViewModelProvider.NewInstanceFactory() {
    /**
     * modelClass is not read, so this factory must only be asked for CustomerReviewsViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return CustomerReviewsViewModel(alMawashiRepository) as T
    }
}
