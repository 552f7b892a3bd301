/*
 * Supplies a DineInViewModelFactory for a no-argument Kodein binding by resolving the untagged
 * AlMawashiRepository through DineInRepositoryType and passing it in.
 */
package com.app.almawashi

import com.app.almawashi.data.repository.AlMawashiRepository
import com.app.almawashi.ui.individual.dinein.DineInViewModelFactory
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

internal object DineInViewModelFactoryProvider : Function1<NoArgBindingKodein<out Any>, DineInViewModelFactory> {
   override fun invoke(kodein: NoArgBindingKodein<out Any>): DineInViewModelFactory {
      // The cast fails with ClassCastException unless the context is DKodeinAware.
      return DineInViewModelFactory((kodein as DKodeinAware).dkodein.Instance<AlMawashiRepository>(TT(DineInRepositoryType()), null))
   }
}
