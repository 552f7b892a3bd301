/*
 * Guest cart limits read from JSON by Gson: the minimum order charge and the maximum item count,
 * each null when absent.
 */
package com.app.almawashi.data.network.response.individual.guestcheckout

import com.google.gson.annotations.SerializedName

data class ValidateGuestCartItemsPayload(
    @SerializedName("getMinOrderChargeAmt") val getMinOrderChargeAmt: Int? = null,
    @SerializedName("getMaxItemsInCart") val getMaxItemsInCart: Int? = null
)
