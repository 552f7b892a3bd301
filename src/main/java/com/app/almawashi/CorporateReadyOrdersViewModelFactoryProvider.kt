/*
 * Builds a CorporateReadyOrdersViewModelFactory for a Kodein binding from an AlMawashiRepository
 * found in the container.
 */
package com.app.almawashi

import com.app.almawashi.ui.delivery.dashboard.corporate.ready.CorporateReadyOrdersViewModelFactory

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

internal object CorporateReadyOrdersViewModelFactoryProvider : (NoArgBindingKodein<*>) -> CorporateReadyOrdersViewModelFactory {
    /**
     * Resolution goes through the binding's dkodein, keyed only by type, because the tag is null.
     */
    override fun invoke(binding: NoArgBindingKodein<*>): CorporateReadyOrdersViewModelFactory = CorporateReadyOrdersViewModelFactory(
        binding.dkodein.Instance(
            tag = null,
            type = TT(CorporateReadyOrdersRepositoryTypeReference())
        )
    )
}
