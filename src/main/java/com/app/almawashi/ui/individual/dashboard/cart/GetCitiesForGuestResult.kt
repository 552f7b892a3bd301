/*
 * Fetches the city list through the repository's guest variant, which takes no user id, and must
 * be called from a coroutine.
 */
package com.app.almawashi.ui.individual.dashboard.cart

import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.response.individual.addressbook.GetCitiesResponse

suspend fun CartViewModel.getCitiesForGuestResult(): SafeApiCall<GetCitiesResponse> = alMawashiRepository.getCitiesForGuestAsync()
