/*
 * Removes a single cart entry, identified by its cart item id rather than a user id, by delegating
 * to the repository.
 */
package com.app.almawashi.ui.individual.dashboard.cart

import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.response.individual.cart.remove.RemoveCartItemResponse

suspend fun CartViewModel.removeCartItemResult(cartItemId: Int): SafeApiCall<RemoveCartItemResponse> = alMawashiRepository.removeCartItem(cartItemId)
