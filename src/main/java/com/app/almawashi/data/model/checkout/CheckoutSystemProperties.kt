package com.app.almawashi.data.model.checkout

import com.google.gson.annotations.SerializedName

/**
 * A payment switch from the checkout payload: paymentProperty names the option (for example
 * Enable_Cash_Payment, Enable_Payment_Link) and isEnabled tells whether it is offered.
 */
data class CheckoutSystemProperties(
    @SerializedName("paymentProperty")
    val paymentProperty: String? = null,

    @SerializedName("isEnabled")
    val isEnabled: Boolean? = null
)
