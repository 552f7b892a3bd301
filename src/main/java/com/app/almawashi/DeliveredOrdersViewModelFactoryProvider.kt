/*
 * Builds a DeliveredOrdersViewModelFactory for a Kodein binding, taking its repository from the
 * container instead of creating one.
 */
package com.app.almawashi

import com.app.almawashi.ui.delivery.dashboard.delivered.individual.DeliveredOrdersViewModelFactory

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

internal object DeliveredOrdersViewModelFactoryProvider :
    (NoArgBindingKodein<*>) -> DeliveredOrdersViewModelFactory {
    /**
     * Runs each time the binding is resolved and fetches AlMawashiRepository by type with a null
     * tag.
     */
    override fun invoke(binding: NoArgBindingKodein<*>): DeliveredOrdersViewModelFactory =
        DeliveredOrdersViewModelFactory(
            binding.dkodein.Instance(
                tag = null,
                type = TT(DeliveredOrdersRepositoryTypeReference())
            )
        )
}
