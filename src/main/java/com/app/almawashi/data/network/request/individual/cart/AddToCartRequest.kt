/*
 * Carries one add-to-cart request; the var fields can be set after construction.
 */
package com.app.almawashi.data.network.request.individual.cart

class AddToCartRequest(
    var userLoginId: Int? = null,
    var username: String? = null,
    val meatItemId: Int = 0,
    val quantity: Int = 0,
    val cuttingTypeId: Int? = null,
    var countryId: Int? = null,
)
