/*
 * Loads a user's saved address book by id through the repository, returning its SafeApiCall
 * wrapper without inspecting or transforming it.
 */
package com.app.almawashi.ui.individual.dashboard.cart

import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.response.individual.addressbook.UserAddressBookResponse

suspend fun CartViewModel.getUserAddressBookResult(userId: Int): SafeApiCall<UserAddressBookResponse> = alMawashiRepository.getUserAddressBook(userId)
