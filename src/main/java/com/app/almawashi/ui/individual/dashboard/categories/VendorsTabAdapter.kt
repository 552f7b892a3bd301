/*
 * Shows vendors as rows with a logo and a name, and can show a loading spinner as the last row
 * while more vendors load. The spinner is an empty VendorItemsItem appended to the same list.
 * While isLoaderVisible is set, getItemViewType gives the last position the loading type, so
 * addLoading and removeLoading must be called in pairs. Tapping a row opens MeatItemsActivity for
 * that vendor.
 */
package com.app.almawashi.ui.individual.dashboard.categories

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.app.almawashi.R
import com.app.almawashi.data.model.dashboard.itemslist.VendorItemsItem
import com.app.almawashi.ui.base.BaseViewHolder
import com.app.almawashi.ui.base.loadImage
import com.app.almawashi.ui.individual.itemsdetails.meatitems.MeatItemsActivity
import com.app.almawashi.ui.views.CustomTextView
import com.app.almawashi.utils.MeatItemsEnum

/**
 * Lists vendors, with an optional loading row at the end.
 */
class VendorsTabAdapter(private val iRowList: MutableList<VendorItemsItem>) :
    RecyclerView.Adapter<BaseViewHolder>() {


    private val VIEW_TYPE_NORMAL = 1
    /**
     * Any type other than VIEW_TYPE_NORMAL, this 0 included, inflates the loading layout in
     * onCreateViewHolder.
     */
    private var VIEW_TYPE_LOADING = 0
    private var isLoaderVisible = false


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return if (viewType == VIEW_TYPE_NORMAL) {
            val v: View =
                LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.item_category_vendors_list,
                        parent,
                        false
                    )
            VendorViewHolder(v)
        } else {
            val v: View =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_loading, parent, false)
            ProgressHolder(v)
        }
    }

    /**
     * Counts the placeholder while loading is shown, so the count is then one more than the number
     * of vendors.
     */
    override fun getItemCount(): Int {
        return iRowList.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (isLoaderVisible) {
            // Example: with 5 vendors, addLoading makes the list size 6. Position 5 becomes the
            // loading row, while positions 0 to 4 stay normal.
            if (position == iRowList.size - 1) VIEW_TYPE_LOADING else VIEW_TYPE_NORMAL
        } else {
            VIEW_TYPE_NORMAL
        }
    }

    fun addLoading() {
        isLoaderVisible = true
        iRowList.add(VendorItemsItem())
        notifyItemInserted(iRowList.size - 1)
    }

    /**
     * Removes whatever item is last, so it expects addLoading to have put the placeholder there.
     * On an empty list, removeAt(-1) throws.
     */
    fun removeLoading() {
        isLoaderVisible = false
        val position: Int = iRowList.size - 1
        iRowList.removeAt(position)
        notifyItemRemoved(position)
    }


    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (holder) {
            is VendorViewHolder -> {
                val items = iRowList[position]
                // A null logoAttachPath leaves the image empty. A null vendorName leaves the name
                // view empty.
                holder.ivVendor.setImageDrawable(null)
                items.logoAttachPath?.let { holder.ivVendor.loadImage(it) }
                holder.ivVendorName.text = items.vendorName ?: ""
                // The tap passes the VENDOR type with the vendor id and name. Both must be
                // non-null by then, or the !! throws when the row is tapped.
                holder.itemView.setOnClickListener {
                    MeatItemsActivity.start(
                        holder.itemView.context,
                        MeatItemsEnum.VENDOR,
                        items.id!!,
                        -1,
                        items.vendorName!!
                    )
                }
            }
            is ProgressHolder -> {
            }
        }
    }

    /**
     * Holder for a vendor row.
     *
     * @property itemView an instance of the view to be passed
     */
    class VendorViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val ivVendor: ImageView =
            itemView.findViewById(com.app.almawashi.R.id.img_categories_vendors_item)
        val ivVendorName: CustomTextView =
            itemView.findViewById(com.app.almawashi.R.id.tv_categories_vendors_item)

        override fun clear() {
        }
    }

    /**
     * Holder for the loading row. onBindViewHolder binds nothing to it.
     */
    class ProgressHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun clear() {

        }
    }
}
