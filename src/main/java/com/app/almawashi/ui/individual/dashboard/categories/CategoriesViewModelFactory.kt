/*
 * Creates CategoriesViewModel objects, each given the repository this factory holds.
 */
package com.app.almawashi.ui.individual.dashboard.categories

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.app.almawashi.data.repository.AlMawashiRepository

class CategoriesViewModelFactory(
    val alMawashiRepository: AlMawashiRepository
) : ViewModelProvider.NewInstanceFactory() {
    /**
     * The requested class is ignored; every call produces a CategoriesViewModel cast to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return CategoriesViewModel(alMawashiRepository) as T
    }
}
