/*
 * Shows meat types as selectable tiles, each with a name, an optional image and a background that
 * marks the selected item. Selection is kept in each item's isSelected field in meatTypeList. A
 * click clears every flag, sets the clicked one, redraws the whole list and then reports the item
 * and its position to the AnimalMeatTypeCallback.
 */
package com.app.almawashi.ui.individual.filterby

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.RecyclerView

import com.app.almawashi.R
import com.app.almawashi.data.network.response.individual.MeatTypePayloadItem
import com.app.almawashi.ui.base.BaseViewHolder
import com.app.almawashi.ui.base.loadImage
import com.app.almawashi.ui.views.CustomTextView
import com.app.almawashi.utils.dialogs.AnimalMeatTypeCallback

class AnimalMeatTypesAdapter(var meatTypeList: List<MeatTypePayloadItem>,
                             private val context: Context,
                             private val animalMeatType: AnimalMeatTypeCallback)
    : RecyclerView.Adapter<AnimalMeatTypesAdapter.MeatTypeViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MeatTypeViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_meat_types_items, parent, false)
        return MeatTypeViewHolder(view)
    }

    override fun onBindViewHolder(holder: MeatTypeViewHolder, position: Int) {
        val meatTypeItem = meatTypeList.get(holder.adapterPosition)
        val meatName = meatTypeItem.meatTypeName
        // A null name leaves whatever text the recycled row showed last.
        if (meatName != null) {
            holder.itemView.findViewById<CustomTextView>(R.id.tvMeatType).text = meatName
        }

        if (meatTypeItem.mobilePhotoAttachPath != null) {
            holder.itemView.findViewById<ImageView>(R.id.img_lamb).visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.img_lamb)
                .loadImage(meatTypeItem.mobilePhotoAttachPath)
        } else {
            // INVISIBLE rather than GONE keeps the image's space, so tiles without a photo keep
            // the same layout as tiles with one.
            holder.itemView.findViewById<ImageView>(R.id.img_lamb).visibility = View.INVISIBLE
        }

        // Both branches set a background, so a recycled row never keeps the highlight of an item
        // it showed before.
        if (meatTypeItem.isSelected) {
            holder.itemView.findViewById<RelativeLayout>(R.id.rel_lamb).background =
                    ActivityCompat.getDrawable(context, R.drawable.bg_filter_meat_type_bg)
        } else {
            holder.itemView.findViewById<RelativeLayout>(R.id.rel_lamb).background =
                    ActivityCompat.getDrawable(context, R.drawable.bg_category_item)
        }

        // item click
        holder.itemView.findViewById<RelativeLayout>(R.id.rel_lamb).setOnClickListener {

            // Clearing every flag first leaves at most one item selected, and notifyDataSetChanged
            // then rebinds every row so the old highlight is replaced.
            for (i in meatTypeList) {
                i.isSelected = false
            }

            holder.itemView.findViewById<RelativeLayout>(R.id.rel_lamb).background =
                    ActivityCompat.getDrawable(context, R.drawable.bg_filter_meat_type_bg)
            meatTypeItem.isSelected = true
            notifyDataSetChanged()
            // The callback runs after the list is redrawn, with the clicked item already marked as
            // selected.
            animalMeatType.onMeatTypeClicked(meatTypeItem, position)
        }
    }

    override fun getItemCount(): Int {
        return meatTypeList.size
    }

    class MeatTypeViewHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun clear() {
        }
    }
}
