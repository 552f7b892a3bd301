/*
 * Suspend extension on CartViewModel that clears a user's cart by passing the user id straight to
 * the repository's clearCart.
 */
package com.app.almawashi.ui.individual.dashboard.cart

import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.response.individual.cart.clear.ClearCartResponse

suspend fun CartViewModel.clearCartResult(userId: Int): SafeApiCall<ClearCartResponse> = alMawashiRepository.clearCart(userId)
