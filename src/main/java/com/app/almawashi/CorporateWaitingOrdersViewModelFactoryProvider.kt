/*
 * Builds a CorporateWaitingOrdersViewModelFactory for a Kodein binding, and its single
 * AlMawashiRepository argument comes from the container.
 */
package com.app.almawashi

import com.app.almawashi.ui.delivery.dashboard.corporate.waiting.CorporateWaitingOrdersViewModelFactory

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

internal object CorporateWaitingOrdersViewModelFactoryProvider : (NoArgBindingKodein<*>) -> CorporateWaitingOrdersViewModelFactory {
    /**
     * This is an untagged lookup by type, so it needs an untagged AlMawashiRepository binding to
     * be registered.
     */
    override fun invoke(binding: NoArgBindingKodein<*>): CorporateWaitingOrdersViewModelFactory = CorporateWaitingOrdersViewModelFactory(
        binding.dkodein.Instance(
            tag = null,
            type = TT(CorporateWaitingOrdersRepositoryTypeReference())
        )
    )
}
