/*
 * Saves cart contents by forwarding a SaveCartItemsRequest to the repository and returning the
 * resulting SafeApiCall, so any error handling rests with the caller.
 */
package com.app.almawashi.ui.individual.dashboard.cart

import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.request.individual.cart.SaveCartItemsRequest
import com.app.almawashi.data.network.response.individual.cart.SaveCartItemsResponse

suspend fun CartViewModel.saveCartItemsResult(saveCartItemsRequest: SaveCartItemsRequest): SafeApiCall<SaveCartItemsResponse> = alMawashiRepository.saveCartItems(saveCartItemsRequest)
