/*
 * Lets CartViewModel submit an edited address: the caller builds an AddAddressRequest, and the
 * repository's editAddress result comes back unchanged as a SafeApiCall.
 */
package com.app.almawashi.ui.individual.dashboard.cart

import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.request.individual.addressbook.AddAddressRequest
import com.app.almawashi.data.network.response.individual.addressbook.AddAddressResponse

suspend fun CartViewModel.editAddressResult(editAddressRequest: AddAddressRequest): SafeApiCall<AddAddressResponse> = alMawashiRepository.editAddress(editAddressRequest)
