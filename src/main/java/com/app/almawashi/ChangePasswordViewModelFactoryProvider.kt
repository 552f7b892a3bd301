/*
 * Kodein binding function producing a new ChangePasswordViewModelFactory each time it runs, with
 * its one dependency taken from the container.
 */
package com.app.almawashi

import com.app.almawashi.ui.individual.more.changepassword.ChangePasswordViewModelFactory

import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance

internal object ChangePasswordViewModelFactoryProvider

    : (NoArgBindingKodein<Any>) -> ChangePasswordViewModelFactory {
    override fun invoke(p1: NoArgBindingKodein<Any>): ChangePasswordViewModelFactory {
        // The dependency type is inferred from the factory's constructor signature.
        return ChangePasswordViewModelFactory(
            p1.instance()
        )
    }
}
