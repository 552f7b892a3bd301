/*
 * Kodein binding function that creates a StoroProvider with no constructor arguments and no
 * lookups in the container.
 */
package com.app.almawashi

import com.app.almawashi.data.provider.StoroProvider

import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object StoroProviderBinding : (NoArgSimpleBindingKodein<*>) -> StoroProvider {
    override fun invoke(singleton: NoArgSimpleBindingKodein<*>): StoroProvider = StoroProvider()
}
