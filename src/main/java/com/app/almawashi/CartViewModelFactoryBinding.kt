/*
 * Builds a CartViewModelFactory inside a Kodein binding, resolving both of its dependencies from
 * the binding's direct container.
 */
package com.app.almawashi

import com.app.almawashi.ui.individual.dashboard.cart.CartViewModelFactory
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

internal object CartViewModelFactoryBinding : (NoArgBindingKodein<Any>) -> CartViewModelFactory {
    override fun invoke(binding: NoArgBindingKodein<Any>): CartViewModelFactory =
        CartViewModelFactory(
            binding.dkodein.Instance(TT(PreferenceProviderTypeReference()), null),
            binding.dkodein.Instance(TT(AlMawashiRepositoryTypeReference()), null)
        )

}
