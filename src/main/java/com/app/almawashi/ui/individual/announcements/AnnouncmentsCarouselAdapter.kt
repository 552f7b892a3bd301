/*
 * Supplies pages to the looping announcement carousel: each page inflates the carousel layout and
 * loads the item's image URL into its ImageView. The list and isInfinite flag go straight to
 * LoopingPagerAdapter, which handles the wrap-around.
 */
package com.app.almawashi.ui.individual.announcements

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.app.almawashi.R
import com.app.almawashi.data.model.announcments.AnnouncmentsItem
import com.app.almawashi.ui.base.loadImage
import com.asksira.loopingviewpager.LoopingPagerAdapter

class AnnouncmentsCarouselAdapter(context: Context, itemList: ArrayList<AnnouncmentsItem>, isInfinite: Boolean) :
    LoopingPagerAdapter<AnnouncmentsItem>(context, itemList, isInfinite) {

    override fun inflateView(viewType: Int, container: ViewGroup, listPosition: Int): View {
        return LayoutInflater.from(context).inflate(R.layout.announcment_carouselview, container, false)
    }

    /**
     * The position indexes itemList directly; a null item or a null imageUrl throws.
     */
    override fun bindView(convertView: View, position: Int, viewType: Int) {
        val headerImage = convertView.findViewById<ImageView>(R.id.ivHome)
        headerImage.loadImage(itemList[position]!!.imageUrl!!)

    }
}
