/*
 * Builds the ApiService by passing three dependencies resolved from the container to
 * networkModule.apiClientHelper, which does the construction. Each call of invoke resolves them
 * again.
 */
package com.app.almawashi

import com.app.almawashi.data.network.networkservice.ApiService
import com.app.almawashi.data.network.networkservice.networkModule

import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

internal object ApiServiceSingleton : (NoArgSimpleBindingKodein<Any>) -> ApiService {
    override fun invoke(p1: NoArgSimpleBindingKodein<Any>): ApiService {
        // Resolves ConnectivityInterceptor, Context and PreferenceProvider, in that order
        return networkModule.apiClientHelper(
            p1.instance(),
            p1.instance(),
            p1.instance()
        )
    }

}
