/*
 * Fetches the items in a user's cart by user id, adding no handling of its own around the
 * repository call.
 */
package com.app.almawashi.ui.individual.dashboard.cart

import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.response.individual.cart.UserCartItemsResponse

suspend fun CartViewModel.getUserCartItemsResult(userId: Int): SafeApiCall<UserCartItemsResponse> = alMawashiRepository.getUserCartItems(userId)
