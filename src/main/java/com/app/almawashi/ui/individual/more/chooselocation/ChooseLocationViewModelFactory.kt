/*
 * Builds ChooseLocationViewModel, which takes no constructor arguments, for a ViewModelProvider.
 */
package com.app.almawashi.ui.individual.more.chooselocation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ChooseLocationViewModelFactory() : ViewModelProvider.NewInstanceFactory() {
    /**
     * modelClass is not read; use only for ChooseLocationViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return ChooseLocationViewModel() as T
    }
}
