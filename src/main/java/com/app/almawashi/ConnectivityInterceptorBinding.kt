/*
 * Creates a ConnectivityInterceptorImpl inside a simple no-argument Kodein binding, handing it the
 * Context resolved from the container.
 */
package com.app.almawashi

import com.app.almawashi.data.network.connectivity.ConnectivityInterceptorImpl
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object ConnectivityInterceptorBinding : (NoArgSimpleBindingKodein<Any>) -> ConnectivityInterceptorImpl {
    override fun invoke(binding: NoArgSimpleBindingKodein<Any>): ConnectivityInterceptorImpl =
        ConnectivityInterceptorImpl(
            binding.dkodein.Instance(TT(ContextTypeReference()), null)
        )

}
