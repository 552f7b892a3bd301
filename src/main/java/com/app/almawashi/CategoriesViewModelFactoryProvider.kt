/*
 * Supplies a CategoriesViewModelFactory for a no-argument Kodein binding by resolving the untagged
 * AlMawashiRepository through CategoriesRepositoryType and handing it to the factory.
 */
package com.app.almawashi

import com.app.almawashi.data.repository.AlMawashiRepository
import com.app.almawashi.ui.individual.dashboard.categories.CategoriesViewModelFactory
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

internal object CategoriesViewModelFactoryProvider : Function1<NoArgBindingKodein<out Any>, CategoriesViewModelFactory> {
   override fun invoke(kodein: NoArgBindingKodein<out Any>): CategoriesViewModelFactory {
      // Each call constructs a new factory, and the cast requires a DKodeinAware context.
      return CategoriesViewModelFactory((kodein as DKodeinAware).dkodein.Instance<AlMawashiRepository>(TT(CategoriesRepositoryType()), null))
   }
}
