/*
 * Holds the login payload that Gson reads from JSON, pairing ulTransactions with
 * individualUserInfo; a key missing from the JSON leaves its field null.
 */
package com.app.almawashi.data.network.response.individual.login

import com.app.almawashi.data.model.login.IndividualUserInfo
import com.app.almawashi.data.model.login.UlTransactions
import com.google.gson.annotations.SerializedName

data class LoginPayload(
    @SerializedName("ulTransactions")
    val ulTransactions: UlTransactions? = null,
    @SerializedName("individualUserInfo")
    val individualUserInfo: IndividualUserInfo? = null
)
