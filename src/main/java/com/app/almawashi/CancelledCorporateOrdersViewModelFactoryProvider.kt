/*
 * Builds a CancelledCorporateOrdersViewModelFactory for a Kodein binding by pulling its one
 * AlMawashiRepository argument out of the container.
 */
package com.app.almawashi

import com.app.almawashi.ui.delivery.dashboard.cancelled.corporate.CancelledCorporateOrdersViewModelFactory

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

internal object CancelledCorporateOrdersViewModelFactoryProvider : (NoArgBindingKodein<*>) -> CancelledCorporateOrdersViewModelFactory {
    /**
     * This is an untagged lookup by type, so the container needs an untagged AlMawashiRepository
     * binding, or resolution fails.
     */
    override fun invoke(binding: NoArgBindingKodein<*>): CancelledCorporateOrdersViewModelFactory = CancelledCorporateOrdersViewModelFactory(
        binding.dkodein.Instance(
            tag = null,
            type = TT(CancelledCorporateOrdersRepositoryTypeReference())
        )
    )
}
