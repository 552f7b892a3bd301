/*
 * Adds a suspending CartViewModel extension that validates the cart for the given user id through
 * the repository and returns its SafeApiCall result.
 */
package com.app.almawashi.ui.individual.dashboard.cart

import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.response.individual.cart.validate.ValidateCartResponse

suspend fun CartViewModel.validateUserCartResult(userId:Int): SafeApiCall<ValidateCartResponse> {
    return alMawashiRepository.validateUserCart(userId)
}
