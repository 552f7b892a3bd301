/*
 * Creates MeatItemsViewModel objects built on the repository given to this factory.
 */
package com.app.almawashi.ui.individual.itemsdetails.meatitems

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.app.almawashi.data.repository.AlMawashiRepository

class MeatItemsViewModelFactory(
    val alMawashiRepository: AlMawashiRepository
) : ViewModelProvider.NewInstanceFactory() {
    /**
     * modelClass plays no part: every request produces a MeatItemsViewModel as T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return MeatItemsViewModel(alMawashiRepository) as T
    }
}
