/*
 * Carries only the id of the cart item to remove.
 */
package com.app.almawashi.data.network.request.individual.cart

class RemoveCartItemRequest(val cartItemId: Int = 0)
