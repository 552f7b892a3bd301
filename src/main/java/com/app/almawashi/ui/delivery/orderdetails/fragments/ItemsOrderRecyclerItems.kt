/*
 * Binds one individual-order item into a Groupie row that uses item_checkout_order_item, showing
 * vendor, production line, name, quantity, cut type, and prices rounded per country code. The
 * return button uses the same order-status and item-status rules as the corporate row. A tap
 * copies selected fields into a ReturnItem and starts ReturnItemActivity with it.
 */
package com.app.almawashi.ui.delivery.orderdetails.fragments

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.app.almawashi.R
import com.app.almawashi.data.model.delivery.ReturnItem
import com.app.almawashi.data.network.response.delivery.orderdetails.individual.OrderItemsItem
import com.app.almawashi.ui.delivery.cancel.ReturnItemActivity
import com.app.almawashi.utils.NumbersUtil
import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder
import kotlinx.android.synthetic.main.item_checkout_order_item.view.*

class ItemsOrderRecyclerItems(
        private val listItems: OrderItemsItem,
        private val orderStatus: String,
        private val context: Context?,
        private val countryCode:Int
): Item(){

    override fun bind(viewHolder: ViewHolder, position: Int) {
        // All visibility and background values are reset on each bind, because recycled rows may
        // still carry a previous item's state.
        viewHolder.containerView.dCancelItems.visibility = View.VISIBLE
        viewHolder.containerView.tvVendorName.visibility = View.VISIBLE
        viewHolder.containerView.tvProductionLine.visibility = View.VISIBLE
        viewHolder.containerView.llItem.visibility = View.GONE
        viewHolder.containerView.tvReturnItem.visibility = View.VISIBLE
        viewHolder.containerView.parent_lin.setBackgroundResource(R.drawable.bg_category_item)
        viewHolder.containerView.tvVendorName.text = listItems.vendorName
        viewHolder.containerView.tvProductionLine.text = listItems.prodLineName
        viewHolder.containerView.tvOrderedItemName.text = listItems.itemName
        viewHolder.containerView.tvItemQty.text = listItems.qty.toString()
        // A missing cut type shows the localized "none" string instead of an empty field.
        if(listItems.cutType==null){
            viewHolder.containerView.tvCutType.text = viewHolder.itemView.context.getString(R.string.none)
        }else{
            viewHolder.containerView.tvCutType.text = listItems.cutType
        }

        // A null unit price or total leaves its field empty; otherwise NumbersUtil rounds it
        // according to countryCode.
        viewHolder.containerView.tvUnitPrice.text = listItems.unitPrice?.let { NumbersUtil.getRoundedDecimalDouble(countryCode, it) }
        viewHolder.containerView.tvTotal.text = listItems.total?.let { NumbersUtil.getRoundedDecimalDouble(countryCode, it) }



        // A CANCELLED or DELIVERED order, in any letter case, hides the button regardless of the
        // item's status.
        if (orderStatus.equals("CANCELLED", true) || orderStatus.equals("DELIVERED", true)) {
            viewHolder.containerView.tvReturnItem.visibility = View.GONE
        }else{
            // A RETURNED item gets a disabled button, a dimmed row, and its own status text as the
            // label.
            if (listItems.status.equals("RETURNED", true)) {
                viewHolder.containerView.tvReturnItem.isEnabled = false
                viewHolder.containerView.parent_lin.background = ContextCompat.getDrawable(context!!, R.drawable.bg_dimmed_grey_rectangle)
                viewHolder.containerView.tvReturnItem.text = listItems.status
                viewHolder.containerView.tvReturnItem.setTextColor(context.resources?.getColor(R.color.bg_gray)!!)

            }else {
                viewHolder.containerView.tvReturnItem.isEnabled = true
                // A DELPARTIAL order hides the button for an item not yet returned, overriding the
                // visibility set above.
                if (orderStatus.equals("DELPARTIAL", true)) {
                    viewHolder.containerView.tvReturnItem.visibility = View.GONE
                }else {
                    viewHolder.containerView.tvReturnItem.text = context?.getString(R.string.returnitem)
                    viewHolder.containerView.tvReturnItem.setTextColor(context?.resources?.getColor(R.color.red_dark)!!)
                }
            }

        }

        // Only cut type, quantity, unit price, total, name and item id are copied into the
        // ReturnItem. Vendor, production line and status are not passed on, and the context used
        // is the constructor's rather than the row's.
        viewHolder.containerView.tvReturnItem.setOnClickListener {
            val returnModel = ReturnItem()
            returnModel.cutType = listItems.cutType
            returnModel.qty = listItems.qty
            returnModel.unitPrice = listItems.unitPrice
            returnModel.total = listItems.total
            returnModel.itemName = listItems.itemName
            returnModel.itemId = listItems.itemId
            ReturnItemActivity.start(context = context!!,returnModel)
        }

    }


    override fun getLayout(): Int {
        return R.layout.item_checkout_order_item
    }
}
