/*
 * Registers a guest through the repository using a prebuilt GuestRegisterRequest; as a suspend
 * function, it must be invoked from a coroutine.
 */
package com.app.almawashi.ui.individual.dashboard.cart

import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.request.individual.guestcheckout.GuestRegisterRequest
import com.app.almawashi.data.network.response.individual.guestcheckout.GuestRegisterResponse

suspend fun CartViewModel.postGuestRegisterResult(registerRequest: GuestRegisterRequest): SafeApiCall<GuestRegisterResponse> = alMawashiRepository.registerGuestAsync(registerRequest)
