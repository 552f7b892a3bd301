/*
 * Supplies a ChooseCityViewModelFactory for a no-argument Kodein binding by resolving
 * PreferenceProvider and then AlMawashiRepository, both untagged, and passing them to the
 * constructor in that order.
 */
package com.app.almawashi

import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.data.repository.AlMawashiRepository
import com.app.almawashi.ui.individual.choosecountry.ChooseCityViewModelFactory
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

internal object ChooseCityViewModelFactoryProvider : Function1<NoArgBindingKodein<out Any>, ChooseCityViewModelFactory> {
   override fun invoke(kodein: NoArgBindingKodein<out Any>): ChooseCityViewModelFactory {
      // Only the first lookup casts; the second reuses kodein as smart-cast to DKodeinAware.
      return ChooseCityViewModelFactory((kodein as DKodeinAware).dkodein.Instance<PreferenceProvider>(TT(ChooseCityPreferenceType()), null), kodein.dkodein.Instance<AlMawashiRepository>(TT(ChooseCityRepositoryType()), null))
   }
}
