/*
 * Creates an OrderDetailsViewModelFactory for the container, resolving its one dependency by the
 * type its constructor declares.
 */
package com.app.almawashi

import com.app.almawashi.ui.individual.more.order.orderdetails.OrderDetailsViewModelFactory

import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance

internal object OrderDetailsViewModelFactoryProvider : (NoArgBindingKodein<Any>) -> OrderDetailsViewModelFactory {
    override fun invoke(p1: NoArgBindingKodein<Any>): OrderDetailsViewModelFactory {
        // If no binding exists for that type, Kodein reports the error here.
        return OrderDetailsViewModelFactory(
            p1.instance()
        )
    }
}
