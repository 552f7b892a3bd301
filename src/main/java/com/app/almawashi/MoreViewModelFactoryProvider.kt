/*
 * Builds a MoreViewModelFactory for a Kodein binding, and it is the only provider here with two
 * dependencies, both taken from the container.
 */
package com.app.almawashi

import com.app.almawashi.ui.individual.dashboard.more.MoreViewModelFactory

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

internal object MoreViewModelFactoryProvider :
    (NoArgBindingKodein<*>) -> MoreViewModelFactory {
    /**
     * Arguments follow constructor order, repository first and then PreferenceProvider, and each
     * is resolved untagged by its own type token.
     */
    override fun invoke(binding: NoArgBindingKodein<*>): MoreViewModelFactory =
        MoreViewModelFactory(
            binding.dkodein.Instance(
                tag = null,
                type = TT(MoreRepositoryTypeReference())
            ),
            binding.dkodein.Instance(
                tag = null,
                type = TT(MorePreferenceProviderTypeReference())
            )
        )
}
