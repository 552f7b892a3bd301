/*
 * Feeds top banner items to a looping pager, where each page shows the banner name, its image and
 * a shop now button. The click handler picks the destination from the banner's groupId. Group 0
 * opens the dashboard details screen for the banner's cart item. Any other group opens the meat
 * items screen with a FilterResultsItems built from the banner.
 */
package com.app.almawashi.ui.individual.dashboard.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.app.almawashi.R
import com.app.almawashi.data.model.cart.CartItem
import com.app.almawashi.data.model.dashboard.banners.TopBannerItemsItem
import com.app.almawashi.data.model.filter.FilterResultsItems
import com.app.almawashi.ui.base.loadImage
import com.app.almawashi.ui.individual.itemsdetails.dashboarddetails.DashboardDetailsActivity
import com.app.almawashi.ui.individual.itemsdetails.meatitems.MeatItemsActivity
import com.asksira.loopingviewpager.LoopingPagerAdapter
import kotlinx.android.synthetic.main.custom_carouselview.view.*

import java.util.ArrayList

class CarouselInfiniteAdapter(
    context: Context,
    itemList: ArrayList<TopBannerItemsItem>,
    isInfinite: Boolean
) :
    LoopingPagerAdapter<TopBannerItemsItem>(context, itemList, isInfinite) {
    override fun inflateView(viewType: Int, container: ViewGroup, listPosition: Int): View {
        return LayoutInflater.from(context).inflate(R.layout.custom_carouselview, container, false)
    }

    /**
     * Name and image path are force-unwrapped, so a banner with a null path throws while binding.
     */
    override fun bindView(convertView: View, position: Int, viewType: Int) {
        convertView.tvHome.text = itemList[position]!!.bannerItemName
        convertView.ivHome.loadImage(itemList[position]!!.topLogoAttachPath!!)
        // The listener captures position and reads itemList when the button is clicked.
        convertView.btnShopNow.setOnClickListener { onShopNowClicked(itemList[position]) }
    }

    private fun onShopNowClicked(topBannerItemsItem: TopBannerItemsItem?) {
        val meatItemFilterSelectedOptions = FilterResultsItems()
        // A groupId of 0 goes here, and the cast of cartItems to the non-null CartItem throws when
        // cartItems is null.
        if (topBannerItemsItem?.groupId == 0) {
            DashboardDetailsActivity.start(
                context!!,
                topBannerItemsItem?.cartItems as CartItem
            )
        } else {
            meatItemFilterSelectedOptions.meatTypeSelectedIndex = 0
            if (topBannerItemsItem?.groupId == 1) {
                // For example, a banner with id 12 and groupId 1 sets categoryId 1 and
                // specialCatId 12 and passes 1 and 12 as the last two arguments.
                meatItemFilterSelectedOptions.categoryId = topBannerItemsItem.groupId
                meatItemFilterSelectedOptions.specialCatId = topBannerItemsItem.id!!
                MeatItemsActivity.start(
                    context!!,
                    true,
                    meatItemFilterSelectedOptions,
                    topBannerItemsItem.bannerItemName!!,
                    false,
                    topBannerItemsItem.groupId!!,
                    topBannerItemsItem.id!!
                )
            } else {
                // Any other groupId, including null, stores the banner id as recipeId and passes
                // zeros for group and id; a null banner also reaches this branch and throws on
                // id!!.
                meatItemFilterSelectedOptions.recipeId = topBannerItemsItem?.id!!
                MeatItemsActivity.start(
                    context!!,
                    true,
                    meatItemFilterSelectedOptions,
                    topBannerItemsItem.bannerItemName!!,
                    false,
                    0,
                    0
                )
            }
        }
    }
}
