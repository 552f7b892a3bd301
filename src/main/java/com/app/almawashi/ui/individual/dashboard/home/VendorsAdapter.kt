/*
 * Shows vendor logos in a list and opens the vendor's items screen when a row is tapped. Each bind
 * loads the logo and sets a click listener that starts MeatItemsActivity in VENDOR mode with the
 * vendor's id and name.
 */
package com.app.almawashi.ui.individual.dashboard.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.app.almawashi.R
import com.app.almawashi.data.model.dashboard.itemslist.VendorItemsItem
import com.app.almawashi.ui.base.loadImage
import com.app.almawashi.ui.individual.itemsdetails.meatitems.MeatItemsActivity
import com.app.almawashi.utils.MeatItemsEnum

class VendorsAdapter(
    private val iRowList: MutableList<VendorItemsItem>
) : RecyclerView.Adapter<VendorsAdapter.VendorViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VendorViewHolder {
        return VendorViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_vendor, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return iRowList.size
    }

    override fun onBindViewHolder(holder: VendorViewHolder, position: Int) {
        val item = iRowList[position]

        // A vendor without a logo path shows no image.
        val logoPath = item.logoAttachPath
        // Clearing the drawable also stops a recycled row from keeping the previous vendor's logo.
        if (logoPath != null) holder.ivVendor.loadImage(logoPath) else holder.ivVendor.setImageDrawable(null)
        holder.itemView.setOnClickListener {
            // Passes -1 in the same slot that ViewRecipeActivity fills with -1 for RECIPE mode;
            // the id and name are asserted non-null only when the row is tapped.
            MeatItemsActivity.start(
                holder.itemView.context,
                MeatItemsEnum.VENDOR,
                item.id!!,
                -1,
                item.vendorName!!
            )
        }
    }

    class VendorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivVendor: ImageView = itemView.findViewById(R.id.ivVendor)
    }
}
