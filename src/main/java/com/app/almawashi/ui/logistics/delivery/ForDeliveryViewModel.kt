/*
 * A view model that holds the repository but declares no members.
 */
package com.app.almawashi.ui.logistics.delivery

import com.app.almawashi.data.repository.AlMawashiRepository
import com.app.almawashi.ui.base.BaseViewModel

class ForDeliveryViewModel(
    private val alMawashiRepository: AlMawashiRepository
) : BaseViewModel() {
}
