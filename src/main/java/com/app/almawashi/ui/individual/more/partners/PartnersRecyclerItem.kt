/*
 * Presents one partner as a Groupie row in the item_partner layout. Its only bound content is the
 * partner's image, which is loaded from imagePath into ivPartnerImage on every bind.
 */
package com.app.almawashi.ui.individual.more.partners

import android.widget.ImageView

import com.app.almawashi.R
import com.app.almawashi.data.model.partners.PartnersListItem
import com.app.almawashi.ui.base.loadImage
import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder

class PartnersRecyclerItem(
    private val partnersListItem: PartnersListItem
) : Item() {


    override fun bind(viewHolder: ViewHolder, position: Int) {
        viewHolder.apply {
            val imgView = containerView.findViewById<ImageView>(R.id.ivPartnerImage)
            imgView.loadImage(partnersListItem.imagePath)
        }
    }

    override fun getLayout() = R.layout.item_partner
}
