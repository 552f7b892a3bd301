/*
 * Gson model that maps the JSON field "isSingleProd" to a nullable Boolean flag.
 */
package com.app.almawashi.data.network.response.logistics

import com.google.gson.annotations.SerializedName

data class SingleProductionLinePayload(@SerializedName("isSingleProd")
                                       val isSingleProd: Boolean? = null)
