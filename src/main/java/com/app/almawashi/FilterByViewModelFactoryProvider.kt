/*
 * Kodein binding function that builds a FilterByViewModelFactory on every call, filling its single
 * constructor parameter from the container.
 */
package com.app.almawashi

import com.app.almawashi.ui.individual.filterby.FilterByViewModelFactory

import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance

internal object FilterByViewModelFactoryProvider : (NoArgBindingKodein<Any>) -> FilterByViewModelFactory {
    override fun invoke(p1: NoArgBindingKodein<Any>): FilterByViewModelFactory {
        // The dependency is resolved on every call, not just once.
        return FilterByViewModelFactory(
            p1.instance()

        )
    }
}
