/*
 * Builds an AllRecipesViewModelFactory inside a Kodein binding by resolving the repository through
 * the binding's direct container.
 */
package com.app.almawashi

import com.app.almawashi.ui.individual.recipes.AllRecipesViewModelFactory
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

internal object AllRecipesViewModelFactoryBinding : (NoArgBindingKodein<Any>) -> AllRecipesViewModelFactory {
    override fun invoke(binding: NoArgBindingKodein<Any>): AllRecipesViewModelFactory =
        AllRecipesViewModelFactory(
            binding.dkodein.Instance(TT(AlMawashiRepositoryTypeReference()), null)
        )

}
