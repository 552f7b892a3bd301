/*
 * Builds a ReadyOrdersViewModelFactory for a Kodein binding, taking its single repository argument
 * from the container.
 */
package com.app.almawashi

import com.app.almawashi.ui.delivery.dashboard.order.ReadyOrdersViewModelFactory

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

internal object ReadyOrdersViewModelFactoryProvider :
    (NoArgBindingKodein<*>) -> ReadyOrdersViewModelFactory {
    /**
     * This is an untagged lookup by type, so it needs an untagged AlMawashiRepository binding in
     * the container.
     */
    override fun invoke(binding: NoArgBindingKodein<*>): ReadyOrdersViewModelFactory =
        ReadyOrdersViewModelFactory(
            binding.dkodein.Instance(
                tag = null,
                type = TT(ReadyOrdersRepositoryTypeReference())
            )
        )
}
