/*
 * Builds a ReturnItemViewModelFactory for a Kodein binding from an AlMawashiRepository found in
 * the container.
 */
package com.app.almawashi

import com.app.almawashi.ui.delivery.cancel.ReturnItemViewModelFactory

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

internal object ReturnItemViewModelFactoryProvider :
    (NoArgBindingKodein<*>) -> ReturnItemViewModelFactory {
    /**
     * The repository is resolved through dkodein by type alone, because the tag is null.
     */
    override fun invoke(binding: NoArgBindingKodein<*>): ReturnItemViewModelFactory =
        ReturnItemViewModelFactory(
            binding.dkodein.Instance(
                tag = null,
                type = TT(ReturnItemRepositoryTypeReference())
            )
        )
}
