/*
 * Kodein binding function that returns a new ChooseLocationViewModelFactory built with no
 * arguments. Nothing is resolved from the container.
 */
package com.app.almawashi

import com.app.almawashi.ui.individual.more.chooselocation.ChooseLocationViewModelFactory

import org.kodein.di.bindings.NoArgBindingKodein

internal object ChooseLocationViewModelFactoryProvider :
    (NoArgBindingKodein<Any>) -> ChooseLocationViewModelFactory {
    override fun invoke(p1: NoArgBindingKodein<Any>): ChooseLocationViewModelFactory {
        // Because no constructor arguments are passed, this factory does not depend on any other
        // binding.
        return ChooseLocationViewModelFactory(
        )
    }
}
