/*
 * Binds one restaurant to a grid cell in DineInActivity's Groupie adapter. It loads the restaurant
 * image when the path is non-empty and forwards card taps to the supplied callback, which decides
 * between the detail dialog and an external link.
 */
package com.app.almawashi.ui.individual.dinein

import com.app.almawashi.R
import com.app.almawashi.data.network.response.individual.DineInRestaurantListPayloadItem
import com.app.almawashi.ui.base.loadImage
import com.app.almawashi.utils.dialogs.OnDineInItemCallBack
import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder

import kotlinx.android.synthetic.main.item_dine_in.view.*

class DineInRecyclerItems(
    private val dineInRestaurantListPayloadItem: DineInRestaurantListPayloadItem,
    private val dineInRestaurantCallback: OnDineInItemCallBack
) : Item() {
    override fun getLayout(): Int {
        return R.layout.item_dine_in
    }

    override fun bind(viewHolder: ViewHolder, position: Int) {
        with(viewHolder.containerView) {
            // A null or empty image path skips loading entirely.
            dineInRestaurantListPayloadItem.imagePath?.let {
                if (it != "") {
                    ivRestaurant.loadImage(it)
                }
            }
            // The listener is set again on every bind, so a recycled cell always reports the item
            // it currently shows.
            cardViewDineIn.setOnClickListener {
                dineInRestaurantCallback.onDineInItemClick(dineInRestaurantListPayloadItem)
            }
        }
    }
}
