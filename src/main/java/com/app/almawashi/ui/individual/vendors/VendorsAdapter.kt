/*
 * Binds vendor rows into a RecyclerView and represents the "loading more" indicator as an extra
 * blank VendorItemsItem appended to the same list it displays. addLoading and removeLoading toggle
 * isLoaderVisible and add or remove that last element. getItemViewType uses the flag to render
 * only the last position with the progress layout. Normal rows show the vendor's name and logo,
 * and a tap opens MeatItemsActivity for that vendor.
 */
package com.app.almawashi.ui.individual.vendors

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.almawashi.R
import com.app.almawashi.data.model.dashboard.itemslist.VendorItemsItem
import com.app.almawashi.ui.base.BaseViewHolder
import com.app.almawashi.ui.base.loadImage
import com.app.almawashi.ui.individual.itemsdetails.meatitems.MeatItemsActivity
import com.app.almawashi.utils.MeatItemsEnum

/**
 * The list is shared with the caller and is also changed in place by addLoading and removeLoading.
 */
class VendorsAdapter (private val iRowList: MutableList<VendorItemsItem>) : RecyclerView.Adapter<BaseViewHolder>() {

    private val VIEW_TYPE_NORMAL = 1
    /**
     * 0 marks the placeholder row; onCreateViewHolder treats any type other than VIEW_TYPE_NORMAL
     * as the loading layout.
     */
    private var VIEW_TYPE_LOADING = 0
    private var isLoaderVisible = false

    class RecipesViewHolder (itemView: View) : BaseViewHolder(itemView) {
        val tvVendorName: TextView = itemView.findViewById(com.app.almawashi.R.id.tv_categories_vendors_item)
        val ivVendor: ImageView = itemView.findViewById(com.app.almawashi.R.id.img_categories_vendors_item)
        override fun clear() {}
    }
    class ProgressHolder (itemView: View) : BaseViewHolder(itemView) {
        override fun clear() {}
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return if (viewType==VIEW_TYPE_NORMAL)  {
            val view=LayoutInflater.from(parent.context).inflate(R.layout.item_category_vendors_list,parent,false)
            RecipesViewHolder(view)
        } else {
            val view=LayoutInflater.from(parent.context).inflate(R.layout.item_loading,parent,false)
            ProgressHolder(view)
        }


    }

    /**
     * The count includes the placeholder row while it is present.
     */
    override fun getItemCount(): Int {

        return iRowList.size
    }
    override fun getItemViewType(position: Int): Int {
        return if (isLoaderVisible) {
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
     * Removes the last element without checking, so it must only be called while the placeholder
     * added by addLoading is at the end.
     */
    fun removeLoading() {
        isLoaderVisible = false
        val position: Int = iRowList.size - 1
        iRowList.removeAt(position)
        notifyItemRemoved(position)
    }
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when(holder){
            is RecipesViewHolder->{
                holder.tvVendorName.text = iRowList[position].vendorName

                // A vendor row needs a non-null id and name; the !! calls throw
                // otherwise.
                val logoPath = iRowList[position].logoAttachPath
                // Clearing the image when there is no logo stops a recycled holder from keeping
                // the previous vendor's picture.
                if (logoPath != null) holder.ivVendor.loadImage(logoPath) else holder.ivVendor.setImageDrawable(null)

                holder.itemView.setOnClickListener {
                    MeatItemsActivity.start(holder.itemView.context, MeatItemsEnum.VENDOR, iRowList[position].id!!,
                    -1, iRowList[position].vendorName!!)
                }



            }
            is ProgressHolder->{

            }

        }

    }





}
