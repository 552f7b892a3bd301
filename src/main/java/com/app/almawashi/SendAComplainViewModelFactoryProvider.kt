/*
 * Supplies the container with a new SendAComplainViewModelFactory on each invocation, getting its
 * single dependency through an instance() lookup whose type is inferred.
 */
package com.app.almawashi

import com.app.almawashi.ui.individual.more.contactus.sendacomplain.SendAComplainViewModelFactory

import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance

internal object SendAComplainViewModelFactoryProvider : (NoArgBindingKodein<Any>) -> SendAComplainViewModelFactory {
    override fun invoke(p1: NoArgBindingKodein<Any>): SendAComplainViewModelFactory {
        // Changing the type of the constructor's parameter changes which binding this resolves.
        return SendAComplainViewModelFactory(
            p1.instance()
        )
    }
}
