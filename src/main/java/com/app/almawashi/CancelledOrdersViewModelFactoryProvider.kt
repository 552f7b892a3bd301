/*
 * Builds a CancelledOrdersViewModelFactory for a Kodein binding, taking its repository from the
 * container instead of constructing one.
 */
package com.app.almawashi

import com.app.almawashi.ui.delivery.dashboard.cancelled.individual.CancelledOrdersViewModelFactory

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

internal object CancelledOrdersViewModelFactoryProvider :
    (NoArgBindingKodein<*>) -> CancelledOrdersViewModelFactory {
    /**
     * Runs each time the binding is resolved and looks up AlMawashiRepository by type with no tag.
     */
    override fun invoke(binding: NoArgBindingKodein<*>): CancelledOrdersViewModelFactory =
        CancelledOrdersViewModelFactory(
            binding.dkodein.Instance(
                tag = null,
                type = TT(CancelledOrdersRepositoryTypeReference())
            )
        )
}
