/*
 * Supplies a DeliveryMoreViewModelFactory for a no-argument Kodein binding by resolving the
 * untagged AlMawashiRepository through DeliveryMoreRepositoryType and giving it to the factory.
 */
package com.app.almawashi

import com.app.almawashi.data.repository.AlMawashiRepository
import com.app.almawashi.ui.delivery.dashboard.more.DeliveryMoreViewModelFactory
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

internal object DeliveryMoreViewModelFactoryProvider : Function1<NoArgBindingKodein<out Any>, DeliveryMoreViewModelFactory> {
   override fun invoke(kodein: NoArgBindingKodein<out Any>): DeliveryMoreViewModelFactory {
      // The cast requires a DKodeinAware context, else ClassCastException.
      return DeliveryMoreViewModelFactory((kodein as DKodeinAware).dkodein.Instance<AlMawashiRepository>(TT(DeliveryMoreRepositoryType()), null))
   }
}
