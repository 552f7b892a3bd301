/*
 * Asks the repository whether fast delivery applies to a location, taking no arguments and
 * returning its GuestLocationResponse wrapped in SafeApiCall.
 */
package com.app.almawashi.ui.individual.dashboard.cart

import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.response.individual.dashboard.guestlocation.GuestLocationResponse

suspend fun CartViewModel.getIsFastDeliveryForLocationResult(): SafeApiCall<GuestLocationResponse> = alMawashiRepository.getIsFastDeliveryForLocation()
