/*
 * Builds a CustomerReviewsModelFactory inside a Kodein binding by resolving the untagged
 * repository from the binding's direct container.
 */
package com.app.almawashi

import com.app.almawashi.ui.individual.reviews.customerreviews.CustomerReviewsModelFactory
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

internal object CustomerReviewsModelFactoryBinding : (NoArgBindingKodein<Any>) -> CustomerReviewsModelFactory {
    override fun invoke(binding: NoArgBindingKodein<Any>): CustomerReviewsModelFactory =
        CustomerReviewsModelFactory(
            binding.dkodein.Instance(TT(AlMawashiRepositoryTypeReference()), null)
        )

}
