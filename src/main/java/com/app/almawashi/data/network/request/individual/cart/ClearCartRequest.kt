/*
 * Carries a clear-cart request; unset ids and quantity default to 0.
 */
package com.app.almawashi.data.network.request.individual.cart

class ClearCartRequest(
    var userLoginId: Int? = null,
    var username: String? = null,
    val meatItemId: Int = 0,
    val quantity: Int = 0,
    val cutTypeId: Int = 0,
)
