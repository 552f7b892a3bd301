/*
 * Builds a DashboardDetailsViewModelFactory inside a Kodein binding by resolving the untagged
 * repository from the binding's direct container.
 */
package com.app.almawashi

import com.app.almawashi.ui.individual.itemsdetails.dashboarddetails.DashboardDetailsViewModelFactory
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

internal object DashboardDetailsViewModelFactoryBinding : (NoArgBindingKodein<Any>) -> DashboardDetailsViewModelFactory {
    override fun invoke(binding: NoArgBindingKodein<Any>): DashboardDetailsViewModelFactory =
        DashboardDetailsViewModelFactory(
            binding.dkodein.Instance(TT(AlMawashiRepositoryTypeReference()), null)
        )

}
