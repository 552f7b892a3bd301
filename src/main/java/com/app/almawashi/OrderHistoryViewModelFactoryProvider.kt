/*
 * Kodein binding function returning a new OrderHistoryViewModelFactory on each call, with its
 * single constructor argument looked up in the container.
 */
package com.app.almawashi

import com.app.almawashi.ui.individual.more.order.orderhistory.OrderHistoryViewModelFactory

import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance

internal object OrderHistoryViewModelFactoryProvider :
    (NoArgBindingKodein<Any>) -> OrderHistoryViewModelFactory {
    override fun invoke(p1: NoArgBindingKodein<Any>): OrderHistoryViewModelFactory {
        // The type looked up follows the constructor parameter, so changing that parameter changes
        // the binding needed.
        return OrderHistoryViewModelFactory(
            p1.instance()
        )
    }
}
