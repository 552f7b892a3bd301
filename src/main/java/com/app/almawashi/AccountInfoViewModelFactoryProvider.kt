/*
 * Kodein binding function that builds a new AccountInfoViewModelFactory on each call, taking its
 * one constructor argument from the container.
 */
package com.app.almawashi

import com.app.almawashi.ui.individual.more.accountinformation.AccountInfoViewModelFactory

import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance

internal object AccountInfoViewModelFactoryProvider :
    (NoArgBindingKodein<Any>) -> AccountInfoViewModelFactory {
    override fun invoke(p1: NoArgBindingKodein<Any>): AccountInfoViewModelFactory {
        // The type to look up comes from the constructor parameter, so changing that parameter
        // changes which binding is needed.
        return AccountInfoViewModelFactory(
            p1.instance()
        )
    }
}
