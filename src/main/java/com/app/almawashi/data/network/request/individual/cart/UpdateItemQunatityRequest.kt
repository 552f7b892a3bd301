/*
 * Carries a new quantity and cutting type for one cart item.
 */
package com.app.almawashi.data.network.request.individual.cart

class UpdateItemQunatityRequest(
    var username: String? = null,
    var cartItemId: Int= 0,
    val quantity: Int = 0,
    val cuttingTypeId: Int? = 0,
)
