/*
 * Shows a list of special category items as rows with a name, and lets the user pick one. The
 * selected row shows a visible underline view and dark red text, and every other row gets a hidden
 * line and black text. Selection is stored in each item's own isSelected flag, and the adapter
 * changes those flags directly. A tap clears every flag, sets the tapped item's flag, redraws all
 * rows and then passes the item to the callback.
 */
package com.app.almawashi.ui.individual.itemsdetails.meatitems

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.RecyclerView

import com.app.almawashi.R
import com.app.almawashi.data.network.response.individual.VendorSpecialCategoryPayloadItem
import com.app.almawashi.ui.base.BaseViewHolder
import com.app.almawashi.utils.dialogs.VendorSpecialCategoryCallback

class VendorSpecialCategoryAdapter(
    val vendorSpecialCategoryList: List<VendorSpecialCategoryPayloadItem>,
    private val context: Context,private val vSpecialCategoryCallback: VendorSpecialCategoryCallback
) : RecyclerView.Adapter<VendorSpecialCategoryAdapter.MeatTypeViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):MeatTypeViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_meat_type, parent, false)
        return MeatTypeViewHolder(view)
    }

    override fun onBindViewHolder(holder: MeatTypeViewHolder, position: Int) {

        val data = vendorSpecialCategoryList[holder.adapterPosition]
        if(data.specialCategoryName != null){
            holder.itemView.findViewById<TextView>(R.id.tvName).text = data.specialCategoryName

        }
        // Both branches set the line visibility and the text colour, so a reused holder never
        // keeps the look of the row it showed before.
        if(data.isSelected){
            holder.itemView.findViewById<View>(R.id.viewLineSpCat).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tvName).setTextColor(ActivityCompat.getColor(context, R.color.red_dark))

        }else{
            holder.itemView.findViewById<View>(R.id.viewLineSpCat).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.tvName).setTextColor(ActivityCompat.getColor(context, R.color.black))

        }
        holder.itemView.findViewById<TextView>(R.id.tvName).setOnClickListener {

            // Clearing every item first keeps at most one item selected. The notifyDataSetChanged
            // below then rebinds every row, so the row that was selected before loses its
            // underline and red text.
            for (lst in vendorSpecialCategoryList){
                lst.isSelected =  false
            }
            holder.itemView.findViewById<TextView>(R.id.tvName).setTextColor(ActivityCompat.getColor(context, R.color.red_dark))
            data.isSelected = true
            holder.itemView.findViewById<TextView>(R.id.tvName).setTextColor(ActivityCompat.getColor(context, R.color.red_dark))

            notifyDataSetChanged()

            // The callback runs after the flags are updated, so the listener already sees
            // data.isSelected as true.
            vSpecialCategoryCallback.onVSpecialCategoryClicked(data)
        }
    }

    override fun getItemCount() = vendorSpecialCategoryList.size

    class MeatTypeViewHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun clear() {

        }
    }
}
