/*
 * Builds a RegisterModelFactory inside a Kodein binding, resolving both of its dependencies from
 * the binding's direct container.
 */
package com.app.almawashi

import com.app.almawashi.ui.individual.register.RegisterModelFactory
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

internal object RegisterModelFactoryBinding : (NoArgBindingKodein<Any>) -> RegisterModelFactory {
    override fun invoke(binding: NoArgBindingKodein<Any>): RegisterModelFactory =
        RegisterModelFactory(
            binding.dkodein.Instance(TT(PreferenceProviderTypeReference()), null),
            binding.dkodein.Instance(TT(AlMawashiRepositoryTypeReference()), null)
        )

}
