/*
 * Supplies a LoginModelFactory for a no-argument Kodein binding by resolving PreferenceProvider
 * and then AlMawashiRepository, both untagged, and passing them to the constructor in that order.
 */
package com.app.almawashi

import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.data.repository.AlMawashiRepository
import com.app.almawashi.ui.login.LoginModelFactory
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

internal object LoginModelFactoryProvider : Function1<NoArgBindingKodein<out Any>, LoginModelFactory> {
   override fun invoke(kodein: NoArgBindingKodein<out Any>): LoginModelFactory {
      // The cast applies to both lookups, because kodein stays smart-cast to DKodeinAware for the
      // second one.
      return LoginModelFactory((kodein as DKodeinAware).dkodein.Instance<PreferenceProvider>(TT(LoginPreferenceType()), null), kodein.dkodein.Instance<AlMawashiRepository>(TT(LoginRepositoryType()), null))
   }
}
