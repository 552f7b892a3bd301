/*
 * Builds a CorporateDeliveredOrdersViewModelFactory for a Kodein binding, and the factory's only
 * constructor argument comes from the container.
 */
package com.app.almawashi

import com.app.almawashi.ui.delivery.dashboard.delivered.corporate.CorporateDeliveredOrdersViewModelFactory

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

internal object CorporateDeliveredOrdersViewModelFactoryProvider : (NoArgBindingKodein<*>) -> CorporateDeliveredOrdersViewModelFactory {
    /**
     * The repository is resolved by type with no tag, so any untagged AlMawashiRepository binding
     * supplies it.
     */
    override fun invoke(binding: NoArgBindingKodein<*>): CorporateDeliveredOrdersViewModelFactory = CorporateDeliveredOrdersViewModelFactory(
        binding.dkodein.Instance(
            tag = null,
            type = TT(CorporateDeliveredOrdersRepositoryTypeReference())
        )
    )
}
