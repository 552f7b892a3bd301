/*
 * Adds a suspending CartViewModel extension that sends a guest's cart items to the repository's
 * validateCartGuestAsync and returns the SafeApiCall wrapping the validation response.
 */
package com.app.almawashi.ui.individual.dashboard.cart

import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.request.individual.cart.SaveCartItemsRequest
import com.app.almawashi.data.network.response.individual.cart.validate.ValidateCartResponse

suspend fun CartViewModel.validateCartGuestResult(cartItemsRequest: SaveCartItemsRequest): SafeApiCall<ValidateCartResponse> {
    return alMawashiRepository.validateCartGuestAsync(cartItemsRequest)
}
