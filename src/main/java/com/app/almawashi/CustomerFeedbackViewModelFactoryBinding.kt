/*
 * Builds a CustomerFeedbackViewModelFactory inside a Kodein binding, resolving the untagged
 * repository from the binding's direct container.
 */
package com.app.almawashi

import com.app.almawashi.ui.individual.more.order.feedback.CustomerFeedbackViewModelFactory
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

internal object CustomerFeedbackViewModelFactoryBinding : (NoArgBindingKodein<Any>) -> CustomerFeedbackViewModelFactory {
    override fun invoke(binding: NoArgBindingKodein<Any>): CustomerFeedbackViewModelFactory =
        CustomerFeedbackViewModelFactory(
            binding.dkodein.Instance(TT(AlMawashiRepositoryTypeReference()), null)
        )

}
