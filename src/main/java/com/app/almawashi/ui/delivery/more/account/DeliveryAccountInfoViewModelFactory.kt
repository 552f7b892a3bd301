/*
 * Creates DeliveryAccountInfoViewModel instances that use the repository passed to this factory.
 */
package com.app.almawashi.ui.delivery.more.account

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.app.almawashi.data.repository.AlMawashiRepository

class DeliveryAccountInfoViewModelFactory(
    val alMawashiRepository: AlMawashiRepository
) : ViewModelProvider.NewInstanceFactory() {
    /**
     * Any requested class yields a DeliveryAccountInfoViewModel, cast to T without a check.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return DeliveryAccountInfoViewModel(alMawashiRepository) as T
    }
}
