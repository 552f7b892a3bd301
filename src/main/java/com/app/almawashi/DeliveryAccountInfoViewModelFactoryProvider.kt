/*
 * Supplies a DeliveryAccountInfoViewModelFactory for a no-argument Kodein binding by resolving the
 * untagged AlMawashiRepository through DeliveryAccountInfoRepositoryType and passing it to the
 * factory.
 */
package com.app.almawashi

import com.app.almawashi.data.repository.AlMawashiRepository
import com.app.almawashi.ui.delivery.more.account.DeliveryAccountInfoViewModelFactory
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

internal object DeliveryAccountInfoViewModelFactoryProvider : Function1<NoArgBindingKodein<out Any>, DeliveryAccountInfoViewModelFactory> {
   override fun invoke(kodein: NoArgBindingKodein<out Any>): DeliveryAccountInfoViewModelFactory {
      // Each call builds a new factory; a context that is not DKodeinAware causes
      // ClassCastException.
      return DeliveryAccountInfoViewModelFactory((kodein as DKodeinAware).dkodein.Instance<AlMawashiRepository>(TT(DeliveryAccountInfoRepositoryType()), null))
   }
}
