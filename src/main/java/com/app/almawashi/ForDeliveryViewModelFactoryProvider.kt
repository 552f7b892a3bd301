/*
 * Supplies a ForDeliveryViewModelFactory for a no-argument Kodein binding by resolving the
 * untagged AlMawashiRepository through ForDeliveryRepositoryType and handing it over.
 */
package com.app.almawashi

import com.app.almawashi.data.repository.AlMawashiRepository
import com.app.almawashi.ui.logistics.delivery.ForDeliveryViewModelFactory
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

internal object ForDeliveryViewModelFactoryProvider : Function1<NoArgBindingKodein<out Any>, ForDeliveryViewModelFactory> {
   override fun invoke(kodein: NoArgBindingKodein<out Any>): ForDeliveryViewModelFactory {
      // A context that is not DKodeinAware makes this cast throw ClassCastException.
      return ForDeliveryViewModelFactory((kodein as DKodeinAware).dkodein.Instance<AlMawashiRepository>(TT(ForDeliveryRepositoryType()), null))
   }
}
