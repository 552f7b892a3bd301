/*
 * Builds a PartnersViewModelFactory inside a Kodein binding by resolving the repository from the
 * binding's direct container.
 */
package com.app.almawashi

import com.app.almawashi.ui.individual.recipes.PartnersViewModelFactory
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

internal object PartnersViewModelFactoryBinding : (NoArgBindingKodein<Any>) -> PartnersViewModelFactory {
    override fun invoke(binding: NoArgBindingKodein<Any>): PartnersViewModelFactory =
        PartnersViewModelFactory(
            binding.dkodein.Instance(TT(AlMawashiRepositoryTypeReference()), null)
        )

}
