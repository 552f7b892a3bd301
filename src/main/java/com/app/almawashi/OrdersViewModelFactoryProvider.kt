/*
 * Builds an OrdersViewModelFactory for a Kodein binding, getting its AlMawashiRepository argument
 * from the container.
 */
package com.app.almawashi

import com.app.almawashi.ui.delivery.orderdetails.OrdersViewModelFactory

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

internal object OrdersViewModelFactoryProvider :
    (NoArgBindingKodein<*>) -> OrdersViewModelFactory {
    /**
     * Looks up AlMawashiRepository by type with no tag each time this binding is resolved.
     */
    override fun invoke(binding: NoArgBindingKodein<*>): OrdersViewModelFactory =
        OrdersViewModelFactory(
            binding.dkodein.Instance(
                tag = null,
                type = TT(OrdersRepositoryTypeReference())
            )
        )
}
