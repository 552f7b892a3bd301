/*
 * Receives edit and remove clicks for a single address row.
 */
package com.app.almawashi.ui.individual.more.addressbook

import com.app.almawashi.data.model.addressbook.AddressBookItem

interface AddressBookCallback {
    fun onEditItem(addressBookItem: AddressBookItem)
    fun onRemoveItem(addressBookItem: AddressBookItem)
}
