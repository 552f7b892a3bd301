/*
 * Kodein binding function that creates a RewardPointsViewModelFactory on each call, its one
 * constructor argument resolved from the container by type.
 */
package com.app.almawashi

import com.app.almawashi.ui.individual.more.rewardpoints.RewardPointsViewModelFactory

import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance

internal object RewardPointsViewModelFactoryProvider : (NoArgBindingKodein<Any>) -> RewardPointsViewModelFactory {
    override fun invoke(p1: NoArgBindingKodein<Any>): RewardPointsViewModelFactory {
        // If that type cannot be resolved, the failure comes from this call.
        return RewardPointsViewModelFactory(
            p1.instance()
        )
    }

}
