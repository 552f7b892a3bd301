/*
 * Holds the partner items Gson reads from the "partnersList" JSON array; null when that key is
 * absent.
 */
package com.app.almawashi.data.network.response.individual.partners

import com.app.almawashi.data.model.partners.PartnersListItem
import com.google.gson.annotations.SerializedName

data class PartnersPayload(
    @SerializedName("partnersList")
    val partnersList: List<PartnersListItem>? = null
)
