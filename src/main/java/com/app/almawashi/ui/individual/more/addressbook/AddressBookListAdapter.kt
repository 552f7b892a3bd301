/*
 * Binds a fixed list of AddressBookItem to item_address_book rows. Each row shows the address
 * name, a multi-line address, a default badge, and remove and edit buttons that pass the row's
 * item to AddressBookCallback. The list is given at construction and never changes, so a reload
 * needs a new adapter.
 */
package com.app.almawashi.ui.individual.more.addressbook

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.almawashi.R
import com.app.almawashi.data.model.addressbook.AddressBookItem
import com.app.almawashi.ui.base.BaseViewHolder
import com.app.almawashi.ui.views.CustomTextView

class AddressBookListAdapter(
    private var context: Context,
    private val addressBookList: List<AddressBookItem>, private val addressBookCallback: AddressBookCallback
) : RecyclerView.Adapter<AddressBookListAdapter.AddressBookViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressBookViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_address_book, parent, false)
        return AddressBookViewHolder(
            view
        )
    }

    override fun onBindViewHolder(holder: AddressBookViewHolder, position: Int) {
        val addressBook = addressBookList[position]

        holder.itemView.findViewById<CustomTextView>(R.id.tv_address_book_address_place).text = addressBook.addressName
        // The address text is set only when city is non-null.
        addressBook.city?.let {
            // Lines are address, cityName, block, area and building, with the block line left out
            // when block is null, so a row has five lines with a block and four without.
            holder.itemView.findViewById<CustomTextView>(R.id.tv_address_book_address_name).text = if(addressBook.block != null) addressBook.address.plus("\n").plus(addressBook.cityName).plus("\n").plus(addressBook.block).plus("\n").plus(addressBook.area).plus("\n").plus(addressBook.building) else addressBook.address.plus("\n").plus(addressBook.cityName).plus("\n").plus(addressBook.area).plus("\n").plus(addressBook.building)
        }

        // With only one address in the list, remove is hidden, so that address cannot be deleted
        // from this screen.
        if (addressBookList.size == 1){
            holder.itemView.findViewById<CustomTextView>(R.id.tc_address_book_remove).visibility = View.GONE
        }else{
            holder.itemView.findViewById<CustomTextView>(R.id.tc_address_book_remove).visibility = View.VISIBLE
        }
        // Listeners are set again on every bind, so a click always reports the item bound at that
        // moment.
        holder.itemView.findViewById<CustomTextView>(R.id.tc_address_book_remove).setOnClickListener {
            addressBookCallback.onRemoveItem(addressBook)
        }
        holder.itemView.findViewById<CustomTextView>(R.id.tc_address_book_edit).setOnClickListener {
        addressBookCallback.onEditItem(addressBook)
        }


        // The badge is shown only for the default address.
        holder.itemView.findViewById<CustomTextView>(R.id.tvIsDefault).visibility = if(addressBook.isDefaultAddress!!) View.VISIBLE else View.GONE
    }

    override fun getItemCount(): Int {
        return addressBookList.size
    }

    /**
     * Nothing is held per row, so clear has nothing to release.
     */
    class AddressBookViewHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun clear() {}
    }
}
