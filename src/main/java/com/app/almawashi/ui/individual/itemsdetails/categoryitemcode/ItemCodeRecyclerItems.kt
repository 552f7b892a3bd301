/*
 * Defines one Groupie list row per item code. It inflates `item_category_item_code`, shows the
 * code's name and opens the meat items screen for that code when tapped.
 */
package com.app.almawashi.ui.individual.itemsdetails.categoryitemcode

import com.app.almawashi.R
import com.app.almawashi.data.model.category.categories.ItemCodeListItem
import com.app.almawashi.ui.individual.itemsdetails.meatitems.MeatItemsActivity
import com.app.almawashi.utils.MeatItemsEnum
import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder
import kotlinx.android.synthetic.main.item_category_item_code.view.*

class ItemCodeRecyclerItems(private val itemCode: ItemCodeListItem) : Item() {
    override fun getLayout(): Int {
        return R.layout.item_category_item_code
    }

    // The click listener captures this row's code. A tap starts `MeatItemsActivity` in `ITEMCODE`
    // mode with the code's id, -1 and its name. Both `!!` operators throw if id or name is null,
    // and that happens on the tap, not when the row is bound.
    override fun bind(viewHolder: ViewHolder, position: Int) {
        viewHolder.containerView.itemCodeName.text = itemCode.itemCodeName

        viewHolder.containerView.item_code_view.setOnClickListener {
            MeatItemsActivity.start(
                viewHolder.itemView.context,
                MeatItemsEnum.ITEMCODE,
                itemCode.id!!,
                -1,
                itemCode.itemCodeName!!
            )

        }
    }

}
