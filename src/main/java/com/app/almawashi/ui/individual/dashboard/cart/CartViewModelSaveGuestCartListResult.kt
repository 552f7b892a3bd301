/*
 * Adds a suspending CartViewModel extension that saves a guest's cart items by passing the request
 * straight to the repository and returning its SafeApiCall result.
 */
package com.app.almawashi.ui.individual.dashboard.cart

import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.request.individual.cart.SaveCartItemsRequest
import com.app.almawashi.data.network.response.individual.cart.SaveCartItemsResponse

suspend fun CartViewModel.saveGuestCartListResult(request: SaveCartItemsRequest): SafeApiCall<SaveCartItemsResponse> {
    return alMawashiRepository.saveGuestCartListAsync(request)
}
