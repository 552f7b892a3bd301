/*
 * Builds a CorporateReturnItemViewModelFactory for a Kodein binding, getting its repository
 * dependency from the container.
 */
package com.app.almawashi

import com.app.almawashi.ui.delivery.creturn.CorporateReturnItemViewModelFactory

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

internal object CorporateReturnItemViewModelFactoryProvider : (NoArgBindingKodein<*>) -> CorporateReturnItemViewModelFactory {
    /**
     * Looks up AlMawashiRepository by type with no tag each time this binding is resolved.
     */
    override fun invoke(binding: NoArgBindingKodein<*>): CorporateReturnItemViewModelFactory = CorporateReturnItemViewModelFactory(
        binding.dkodein.Instance(
            tag = null,
            type = TT(CorporateReturnItemRepositoryTypeReference())
        )
    )
}
