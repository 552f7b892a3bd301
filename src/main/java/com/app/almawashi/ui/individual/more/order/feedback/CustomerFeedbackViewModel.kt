/*
 * Holds the repository for the feedback screen but currently exposes no state or actions.
 */
package com.app.almawashi.ui.individual.more.order.feedback

import com.app.almawashi.data.repository.AlMawashiRepository
import com.app.almawashi.ui.base.BaseViewModel

class CustomerFeedbackViewModel(
    private val alMawashiRepository: AlMawashiRepository
) : BaseViewModel() {
}
