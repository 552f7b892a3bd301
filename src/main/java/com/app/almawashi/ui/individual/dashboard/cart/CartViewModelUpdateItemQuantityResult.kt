/*
 * Adds a suspending CartViewModel extension that forwards an item-quantity update request
 * unchanged to the repository and returns the SafeApiCall it produces.
 */
package com.app.almawashi.ui.individual.dashboard.cart

import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.request.individual.cart.UpdateItemQunatityRequest
import com.app.almawashi.data.network.response.individual.cart.update.UpdateItemQuantityResponse

suspend fun CartViewModel.updateItemQunatityResult(request: UpdateItemQunatityRequest): SafeApiCall<UpdateItemQuantityResponse> {
    return alMawashiRepository.updateItemQuantity(request)
}
