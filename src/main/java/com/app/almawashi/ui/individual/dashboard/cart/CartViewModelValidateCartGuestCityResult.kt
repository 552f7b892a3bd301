/*
 * Adds a suspending CartViewModel extension that validates a guest cart through the same
 * repository call, validateCartGuestAsync, as validateCartGuestResult, passing the request through
 * unchanged.
 */
package com.app.almawashi.ui.individual.dashboard.cart

import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.request.individual.cart.SaveCartItemsRequest
import com.app.almawashi.data.network.response.individual.cart.validate.ValidateCartResponse

suspend fun CartViewModel.validateCartGuestCityResult(cartItemsRequest: SaveCartItemsRequest): SafeApiCall<ValidateCartResponse> {
    return alMawashiRepository.validateCartGuestAsync(cartItemsRequest)
}
