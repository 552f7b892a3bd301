/*
 * Builds a MeatItemsViewModelFactory inside a Kodein binding by resolving the repository from the
 * binding's direct container.
 */
package com.app.almawashi

import com.app.almawashi.ui.individual.itemsdetails.meatitems.MeatItemsViewModelFactory
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

internal object MeatItemsViewModelFactoryBinding : (NoArgBindingKodein<Any>) -> MeatItemsViewModelFactory {
    override fun invoke(binding: NoArgBindingKodein<Any>): MeatItemsViewModelFactory =
        MeatItemsViewModelFactory(
            binding.dkodein.Instance(TT(AlMawashiRepositoryTypeReference()), null)
        )

}
