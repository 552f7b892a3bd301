/*
 * Kodein binding function that creates an AddressBookViewModelFactory on each call, taking its
 * single dependency from the container.
 */
package com.app.almawashi

import com.app.almawashi.ui.individual.more.addressbook.AddressBookViewModelFactory

import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance

internal object AddressBookViewModelFactoryProvider :
    (NoArgBindingKodein<Any>) -> AddressBookViewModelFactory {
    override fun invoke(p1: NoArgBindingKodein<Any>): AddressBookViewModelFactory {
        // If nothing is bound for that parameter type, Kodein's resolution error is thrown from
        // this call.
        return AddressBookViewModelFactory(
            p1.instance()
        )
    }
}
