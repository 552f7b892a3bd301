/*
 * Supplies a HomeViewModelFactory for a no-argument Kodein binding by resolving PreferenceProvider
 * and then AlMawashiRepository, both untagged, and passing them to the constructor in that order.
 */
package com.app.almawashi

import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.data.repository.AlMawashiRepository
import com.app.almawashi.ui.individual.dashboard.home.HomeViewModelFactory
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

internal object HomeViewModelFactoryProvider : Function1<NoArgBindingKodein<out Any>, HomeViewModelFactory> {
   override fun invoke(kodein: NoArgBindingKodein<out Any>): HomeViewModelFactory {
      // The second lookup relies on the smart cast made by the first lookup.
      return HomeViewModelFactory((kodein as DKodeinAware).dkodein.Instance<PreferenceProvider>(TT(HomePreferenceType()), null), kodein.dkodein.Instance<AlMawashiRepository>(TT(HomeRepositoryType()), null))
   }
}
