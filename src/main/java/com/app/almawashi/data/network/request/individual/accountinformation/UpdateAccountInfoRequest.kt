/*
 * Body for updating an account: first and last name, primary mobile, country and city ids, and the
 * account id. Gson's default settings leave null fields out of the JSON.
 */
package com.app.almawashi.data.network.request.individual.accountinformation

import com.google.gson.annotations.SerializedName

data class UpdateAccountInfoRequest(
    @SerializedName("firstName")
    val firstName: String? = null,
    @SerializedName("lastName")
    val lastName: String? = null,
    @SerializedName("primaryMobile")
    val primaryMobile: String? = null,
    @SerializedName("countryId")
    val countryId: Int? = null,
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("cityId")
    val cityId: Int? = null
)
