/*
 * Groupie list row for one filter entry. getLayout supplies view_filter_list_items, and bind
 * writes the entry's itemName into that layout's tv_items text view each time the row is bound.
 */
package com.app.almawashi.ui.individual.filterby

import android.content.Context

import com.app.almawashi.R
import com.app.almawashi.data.model.filter.FilterCommonItems
import com.app.almawashi.ui.views.CustomTextView
import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder

class CommonListRecyclerItems(
    val listsItem: FilterCommonItems,
    private val context: Context?
) : Item() {

    override fun bind(viewHolder: ViewHolder, position: Int) {
        viewHolder.containerView.findViewById<CustomTextView>(R.id.tv_items).text =
            listsItem.itemName

    }

    override fun getLayout(): Int {
        return R.layout.view_filter_list_items
    }
}
