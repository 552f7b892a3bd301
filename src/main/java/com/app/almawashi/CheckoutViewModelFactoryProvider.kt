/*
 * Creates a CheckoutViewModelFactory for a Kodein binding, resolving the factory's only
 * constructor argument from the container.
 */
package com.app.almawashi

import com.app.almawashi.ui.individual.checkout.CheckoutViewModelFactory

import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance

internal object CheckoutViewModelFactoryProvider : (NoArgBindingKodein<Any>) -> CheckoutViewModelFactory {
    override fun invoke(p1: NoArgBindingKodein<Any>): CheckoutViewModelFactory {
        // Each invocation returns a new factory instance.
        return CheckoutViewModelFactory(
            p1.instance()
        )
    }
}
