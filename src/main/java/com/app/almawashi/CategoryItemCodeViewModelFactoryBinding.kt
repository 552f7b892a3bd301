/*
 * Builds a CategoryItemCodeViewModelFactory inside a Kodein binding by resolving the repository
 * from the binding's direct container.
 */
package com.app.almawashi

import com.app.almawashi.ui.individual.itemsdetails.categoryitemcode.CategoryItemCodeViewModelFactory
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

internal object CategoryItemCodeViewModelFactoryBinding : (NoArgBindingKodein<Any>) -> CategoryItemCodeViewModelFactory {
    override fun invoke(binding: NoArgBindingKodein<Any>): CategoryItemCodeViewModelFactory =
        CategoryItemCodeViewModelFactory(
            binding.dkodein.Instance(TT(AlMawashiRepositoryTypeReference()), null)
        )

}
