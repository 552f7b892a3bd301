/*
 * A Groupie row for one address: bind fills in the name, a four-line address and the default
 * badge, and it wires remove and edit to AddressBookCallback for this row's item. Unlike
 * AddressBookListAdapter, it has no block line and never hides remove.
 */
package com.app.almawashi.ui.individual.more.addressbook

import android.view.View
import com.app.almawashi.R
import com.app.almawashi.data.model.addressbook.AddressBookItem
import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder
import kotlinx.android.synthetic.main.item_address_book.view.*

class AddressBookRecyclerItem(
    private val addressBookItem: AddressBookItem,
    private val addressBookCallback: AddressBookCallback
) : Item() {
    override fun bind(viewHolder: ViewHolder, position: Int) {
        with(viewHolder.containerView) {
            tv_address_book_address_place.text = addressBookItem.addressName
            // The address text is set only when city is non-null, as address, cityName, area and
            // building on separate lines.
            addressBookItem.city?.let {
                tv_address_book_address_name.text = addressBookItem.address
                    .plus("\n")
                    .plus(addressBookItem.cityName)
                    .plus("\n")
                    .plus(addressBookItem.area)
                    .plus("\n")
                    .plus(addressBookItem.building)
            }
            // Remove and edit hand this row's item to the callback, which decides what to do.
            tc_address_book_remove.setOnClickListener {
                deleteSelectedItem()
            }
            tc_address_book_edit.setOnClickListener {
                editSelectedItem()
            }
            tvIsDefault.visibility = if(addressBookItem.isDefaultAddress!!) View.VISIBLE else View.GONE
        }
    }

    private fun deleteSelectedItem() {
        addressBookCallback.onRemoveItem(addressBookItem)
    }

    private fun editSelectedItem() {
        addressBookCallback.onEditItem(addressBookItem)
    }

    // Groupie inflates this layout for the row and binds it through bind.
    override fun getLayout() = R.layout.item_address_book
}
