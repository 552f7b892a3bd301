/*
 * Shows address book entries as rows with a name, a default tag, a second address line and a
 * selection checkbox. The adapter keeps the chosen address id in selectedAddressId and checks the
 * row whose item id matches it on each bind. Every checkbox change is reported to the
 * AddressBookCallback through onEditItem.
 */
package com.app.almawashi.ui.individual.dashboard.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox

import androidx.recyclerview.widget.RecyclerView

import com.app.almawashi.R
import com.app.almawashi.data.model.addressbook.AddressBookItem
import com.app.almawashi.ui.base.BaseViewHolder
import com.app.almawashi.ui.individual.more.addressbook.AddressBookCallback
import com.app.almawashi.ui.views.CustomTextView

/**
 * selectedAddressId is mutable because the checkbox listener overwrites it, so later binds check
 * the row touched most recently.
 */
class BSDialogAddressListAdapter(
    private val addressListPayload: List<AddressBookItem>,
    private val addressBookCallback: AddressBookCallback,
    private var selectedAddressId: Int
) : RecyclerView.Adapter<BSDialogAddressListAdapter.AddressBookViewHolder>() {
    /**
     * The holder keeps no view references or state, so clear has nothing to reset; views are
     * looked up by id on every bind.
     */
    class AddressBookViewHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun clear() {
            //do nothing
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressBookViewHolder {
        return AddressBookViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.view_bs_address_book_items,
                parent, false
            )
        )
    }

    override fun getItemCount(): Int {
        return addressListPayload.size
    }

    override fun onBindViewHolder(holder: AddressBookViewHolder, position: Int) {
        // The old listener is detached first, because setting isChecked below would otherwise fire
        // the listener of the item this recycled row showed before and report a change to the
        // callback.
        addressListPayload[position].let { item ->
            holder.itemView.findViewById<CheckBox>(R.id.chk_select_address)
                .setOnCheckedChangeListener(null)
            // With selectedAddressId 7, an item with id 7 is checked and one with id 3 is
            // unchecked; an item with a null id keeps the checked state of the recycled view and
            // only gets the unchecked drawable as background.
            item.id?.let { id ->
                if (selectedAddressId == id) {
                    selectedAddressId = id
                    holder.itemView.findViewById<CheckBox>(R.id.chk_select_address)
                        .isChecked = true
                } else {
                    holder.itemView.findViewById<CheckBox>(R.id.chk_select_address)
                        .isChecked = false
                }
            } ?: run {
                holder.itemView.findViewById<CheckBox>(R.id.chk_select_address)
                    .setBackgroundResource(R.drawable.ic_unchecked)
            }

            holder.itemView.findViewById<CustomTextView>(R.id.tv_address_book_address_name)
                .text = item.addressName

            // isDefaultAddress is force-unwrapped, so binding an item where it is null throws.
            holder.itemView.findViewById<CustomTextView>(R.id.tvIsDefault).visibility =
                if (item.isDefaultAddress!!) View.VISIBLE else View.GONE

            // The second address line is filled only when a city is present, and cleared otherwise.
            item.city?.let {
                holder.itemView.findViewById<CustomTextView>(R.id.tc_address_book_address2).text =
                    item.completeAddress
            } ?: run {
                holder.itemView.findViewById<CustomTextView>(R.id.tc_address_book_address2).text = ""
            }


            holder.itemView.findViewById<CheckBox>(R.id.chk_select_address)
                .setOnCheckedChangeListener { _, isChecked ->
                    item.id?.let {
                        // The id is stored on both check and uncheck, so it holds the last row
                        // touched, not necessarily a checked one.
                        selectedAddressId = it
                    }
                    if (isChecked) {
                        holder.itemView.findViewById<CheckBox>(R.id.chk_select_address)
                            .isChecked = true
                        addressBookCallback.onEditItem(item)

                    } else {
                        holder.itemView.findViewById<CheckBox>(R.id.chk_select_address)
                            .isChecked = false
                        // Unchecking passes an empty AddressBookItem to the callback instead of
                        // the row's item.
                        addressBookCallback.onEditItem(AddressBookItem())
                    }
                }
        }
    }
}
