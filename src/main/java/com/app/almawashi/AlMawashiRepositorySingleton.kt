/*
 * Builds an AlMawashiRepositoryImpl for a no-argument Kodein binding by resolving the untagged
 * ApiService instance and passing it to the repository's constructor.
 */
package com.app.almawashi

import com.app.almawashi.data.network.networkservice.ApiService
import com.app.almawashi.data.repository.AlMawashiRepositoryImpl
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object AlMawashiRepositorySingleton : Function1<NoArgSimpleBindingKodein<*>, AlMawashiRepositoryImpl> {
   override fun invoke(kodein: NoArgSimpleBindingKodein<*>): AlMawashiRepositoryImpl {
      // The cast throws ClassCastException unless the binding context is DKodeinAware.
      return AlMawashiRepositoryImpl((kodein as DKodeinAware).dkodein.Instance<ApiService>(TT(ApiServiceType()), null))
   }
}
