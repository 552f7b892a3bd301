/*
 * Supplies an EmiratesPhotosViewModelFactory for a no-argument Kodein binding by resolving the
 * untagged AlMawashiRepository through EmiratesPhotosRepositoryType and passing it to the factory.
 */
package com.app.almawashi

import com.app.almawashi.data.repository.AlMawashiRepository
import com.app.almawashi.ui.delivery.emiratesphoto.EmiratesPhotosViewModelFactory
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

internal object EmiratesPhotosViewModelFactoryProvider : Function1<NoArgBindingKodein<out Any>, EmiratesPhotosViewModelFactory> {
   override fun invoke(kodein: NoArgBindingKodein<out Any>): EmiratesPhotosViewModelFactory {
      // Each call builds a new factory, and the cast needs a DKodeinAware context.
      return EmiratesPhotosViewModelFactory((kodein as DKodeinAware).dkodein.Instance<AlMawashiRepository>(TT(EmiratesPhotosRepositoryType()), null))
   }
}
