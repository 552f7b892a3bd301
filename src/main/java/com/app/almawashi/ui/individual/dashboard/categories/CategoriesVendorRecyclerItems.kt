/*
 * Shows one vendor's name and logo in a list row and opens the meat items list for that vendor on
 * tap, passing -1 as the type ID. The context is read from the item view when the row is tapped,
 * so the row holds no context of its own.
 */
package com.app.almawashi.ui.individual.dashboard.categories

import android.widget.ImageView

import com.app.almawashi.R
import com.app.almawashi.data.model.dashboard.itemslist.VendorItemsItem
import com.app.almawashi.ui.base.loadImage
import com.app.almawashi.ui.individual.itemsdetails.meatitems.MeatItemsActivity
import com.app.almawashi.ui.views.CustomTextView
import com.app.almawashi.utils.MeatItemsEnum
import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder

class CategoriesVendorRecyclerItems(
    private val vendorsPayload: VendorItemsItem
)
    : Item() {
    override fun bind(viewHolder: ViewHolder, position: Int) {
        viewHolder.containerView.findViewById<CustomTextView>(R.id.tv_categories_vendors_item).text =
            vendorsPayload.vendorName
        updateVendorItemImage(viewHolder)
        // The vendor id and name are force-unwrapped only when the row is tapped, so a vendor
        // missing either throws then, not during bind.
        viewHolder.itemView.setOnClickListener { MeatItemsActivity.start(
            viewHolder.itemView.context,
            MeatItemsEnum.VENDOR,
            vendorsPayload.id!!,
            -1,
            vendorsPayload.vendorName!!
        ) }
    }

    private fun updateVendorItemImage(viewHolder: ViewHolder) {
        val headerItemImage: ImageView = viewHolder.containerView.findViewById(R.id.img_categories_vendors_item)
        // Unlike the category row, a null logo path throws here during bind instead of clearing
        // the image.
        val imageUrl = vendorsPayload.logoAttachPath!!
        headerItemImage.loadImage(imageUrl)
    }

    override fun getLayout(): Int = R.layout.item_category_vendors_list
}
