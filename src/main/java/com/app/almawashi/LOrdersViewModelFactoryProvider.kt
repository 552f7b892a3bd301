/*
 * Supplies an LOrdersViewModelFactory for a no-argument Kodein binding by resolving the untagged
 * AlMawashiRepository through LOrdersRepositoryType and passing it in.
 */
package com.app.almawashi

import com.app.almawashi.data.repository.AlMawashiRepository
import com.app.almawashi.ui.logistics.orders.LOrdersViewModelFactory
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

internal object LOrdersViewModelFactoryProvider : Function1<NoArgBindingKodein<out Any>, LOrdersViewModelFactory> {
   override fun invoke(kodein: NoArgBindingKodein<out Any>): LOrdersViewModelFactory {
      // Each call builds a new factory, and the cast requires a DKodeinAware context.
      return LOrdersViewModelFactory((kodein as DKodeinAware).dkodein.Instance<AlMawashiRepository>(TT(LOrdersRepositoryType()), null))
   }
}
