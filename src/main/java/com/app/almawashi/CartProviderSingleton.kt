/*
 * Builds a CartProviderImpl for a no-argument Kodein binding, giving it the untagged
 * PreferenceProvider resolved through CartPreferenceType.
 */
package com.app.almawashi

import com.app.almawashi.data.provider.CartProviderImpl
import com.app.almawashi.data.provider.PreferenceProvider
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object CartProviderSingleton : Function1<NoArgSimpleBindingKodein<*>, CartProviderImpl> {
   override fun invoke(kodein: NoArgSimpleBindingKodein<*>): CartProviderImpl {
      // The DKodeinAware cast must succeed or a ClassCastException is thrown.
      return CartProviderImpl((kodein as DKodeinAware).dkodein.Instance<PreferenceProvider>(TT(CartPreferenceType()), null))
   }
}
