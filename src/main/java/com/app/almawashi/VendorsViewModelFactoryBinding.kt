/*
 * Builds a VendorsViewModelFactory inside a Kodein binding by resolving the repository from the
 * binding's direct container.
 */
package com.app.almawashi

import com.app.almawashi.ui.individual.vendors.VendorsViewModelFactory
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

internal object VendorsViewModelFactoryBinding : (NoArgBindingKodein<Any>) -> VendorsViewModelFactory {
    override fun invoke(binding: NoArgBindingKodein<Any>): VendorsViewModelFactory =
        VendorsViewModelFactory(
            binding.dkodein.Instance(TT(AlMawashiRepositoryTypeReference()), null)
        )

}
