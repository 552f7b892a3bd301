/*
 * Response listing the user's address book entries under payload.
 */
package com.app.almawashi.data.network.response.individual.addressbook

import com.app.almawashi.data.model.addressbook.AddressBookItem
import com.app.almawashi.data.network.response.BaseResponse
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * It implements Serializable, so Java serialization of it also needs every AddressBookItem in
 * payload to be serializable.
 */
data class UserAddressBookResponse(
    @SerializedName("payload")
    val payload: List<AddressBookItem>? = null
) : BaseResponse(), Serializable
