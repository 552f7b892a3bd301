/*
 * Kodein binding function that creates a WriteReviewsModelFactory on each call, taking its one
 * constructor argument from the container.
 */
package com.app.almawashi

import com.app.almawashi.ui.individual.reviews.writereviews.WriteReviewsModelFactory

import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance

internal object WriteReviewsModelFactoryProvider : (NoArgBindingKodein<Any>) -> WriteReviewsModelFactory {
    override fun invoke(p1: NoArgBindingKodein<Any>): WriteReviewsModelFactory {
        // The requested type is inferred from the constructor parameter.
        return WriteReviewsModelFactory(
            p1.instance()
        )
    }
}
