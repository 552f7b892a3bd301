/*
 * Builds a ForgotPasswordViewModelFactory for a Kodein binding from an AlMawashiRepository held in
 * the container.
 */
package com.app.almawashi

import com.app.almawashi.ui.individual.forgotpassword.ForgotPasswordViewModelFactory

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

internal object ForgotPasswordViewModelFactoryProvider : (NoArgBindingKodein<*>) -> ForgotPasswordViewModelFactory {
    /**
     * The repository is looked up by type alone, because the tag is null.
     */
    override fun invoke(binding: NoArgBindingKodein<*>): ForgotPasswordViewModelFactory = ForgotPasswordViewModelFactory(
        binding.dkodein.Instance(
            tag = null,
            type = TT(ForgotPasswordRepositoryTypeReference())
        )
    )
}
