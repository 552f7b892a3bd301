/*
 * Builds a PreferenceProvider whose one constructor argument is resolved from the container by the
 * constructor's parameter type.
 */
package com.app.almawashi

import com.app.almawashi.data.provider.PreferenceProvider

import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

internal object PreferenceProviderSingleton : (NoArgSimpleBindingKodein<Any>) -> PreferenceProvider {
    override fun invoke(p1: NoArgSimpleBindingKodein<Any>): PreferenceProvider {
        // Each invocation constructs a new provider. Whether it is reused depends on how the
        // binding is declared.
        return PreferenceProvider(
            p1.instance()   //.instance() - this is short form of .instance<Context>()
        )
    }
}
