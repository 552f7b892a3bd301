/*
 * Binds one corporate checkout item into a Groupie row that uses item_corporate_order_item. The
 * item's name, quantities and prices are written to the row, with prices rounded by NumbersUtil
 * for the given country code. The returned-quantity rows appear only when their values are
 * non-zero. The return button's visibility, label and colour come from the order status first and
 * then the item's own status, and a tap opens CorporateReturnItemActivity with the item.
 */
package com.app.almawashi.ui.delivery.orderdetails.fragments

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.app.almawashi.R
import com.app.almawashi.data.network.response.delivery.orderdetails.corporate.CheckoutItem
import com.app.almawashi.ui.delivery.creturn.CorporateReturnItemActivity
import com.app.almawashi.utils.NumbersUtil
import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder
import kotlinx.android.synthetic.main.item_corporate_order_item.view.*

class CorporateItemsOrderRecyclerItems(
        private val listItems: CheckoutItem,
        private val orderStatus: String,
        private val context: Context?,
        private val countryCode:Int
): Item(){

    override fun bind(viewHolder: ViewHolder, position: Int) {

        // RecyclerView reuses rows, so every bind sets visibility and background explicitly rather
        // than trusting what an earlier item left on the view.
        viewHolder.containerView.dCancelItems.visibility = View.VISIBLE
        viewHolder.containerView.llItem.visibility = View.GONE
        viewHolder.containerView.parent_lin.setBackgroundResource(R.drawable.bg_category_item)
        viewHolder.containerView.tvOrderedItemName.text = listItems.meatItemName
        // A null quantity passes null to the TextView, which shows an empty field instead of the
        // text "null".
        viewHolder.containerView.tv_qty_per_unit.text = listItems.quantityPerUnit?.toString()
        viewHolder.containerView.tv_average_kg_per_unit.text = listItems.averageKgPerUnit?.toString()
        viewHolder.containerView.tv_qty_per_kg.text = listItems.quantityByKg?.toString()
        // Rounding depends on countryCode, so the same price may show a different number of
        // decimals per country; a null price leaves the field empty.
        viewHolder.containerView.tv_item_price.text = listItems.price?.let { NumbersUtil.getRoundedDecimalDouble(countryCode, it) }
        viewHolder.containerView.tv_item_total.text = listItems.totalPrice?.let { NumbersUtil.getRoundedDecimalDouble(countryCode, it) }

        // The returned-by-kg row appears only when the value is non-null and non-zero, so 0.0
        // hides the row.
        if (listItems.returnedQuantityByKg != null && listItems.returnedQuantityByKg != 0.0){
            viewHolder.containerView.ll_kg_returned.visibility = View.VISIBLE
            viewHolder.containerView.tv_returned_quantity_per_kg.text = listItems.returnedQuantityByKg.toString()
        } else viewHolder.containerView.ll_kg_returned.visibility = View.GONE
        // The per-unit rule is the same: null or 0 hides the returned row.
        if (listItems.returnedQuantityPerUnit != null && listItems.returnedQuantityPerUnit != 0){
            viewHolder.containerView.ll_unit_returned.visibility = View.VISIBLE
            viewHolder.containerView.tv_returned_quantity_per_unit.text = listItems.returnedQuantityPerUnit.toString()
        } else viewHolder.containerView.ll_unit_returned.visibility = View.GONE






        // The order-level status wins: CANCELLED or DELIVERED, in any letter case, hides the
        // return button whatever the item's status is.
        if (orderStatus.equals("CANCELLED", true) || orderStatus.equals("DELIVERED", true)) {
            viewHolder.containerView.tvReturnItem.visibility = View.GONE
        }else{
            viewHolder.containerView.tvReturnItem.visibility = View.VISIBLE
            // An item already RETURNED gets a disabled button, a dimmed grey row, and a label
            // showing the item's own status string.
            if (listItems.status.equals("RETURNED", true)) {
                viewHolder.containerView.tvReturnItem.isEnabled = false
                viewHolder.containerView.parent_lin.background = ContextCompat.getDrawable(context!!, R.drawable.bg_dimmed_grey_rectangle)
                viewHolder.containerView.tvReturnItem.text = listItems.status
                viewHolder.containerView.tvReturnItem.setTextColor(context.resources?.getColor(R.color.bg_gray)!!)

            }else {
                viewHolder.containerView.tvReturnItem.isEnabled = true
                // A DELPARTIAL order hides the button just made visible; for example, order
                // "delpartial" with item status "PENDING" ends up with no button.
                if (orderStatus.equals("DELPARTIAL", true)) {
                    viewHolder.containerView.tvReturnItem.visibility = View.GONE
                }else {
                    viewHolder.containerView.tvReturnItem.text = context?.getString(R.string.returnitem)
                    viewHolder.containerView.tvReturnItem.setTextColor(context?.resources?.getColor(R.color.red_dark)!!)
                }
            }

        }

        // The listener is attached on every bind, even when the button is hidden or disabled, and
        // Android does not call it for disabled views; it uses the row's own context.
        viewHolder.containerView.tvReturnItem.setOnClickListener {
            CorporateReturnItemActivity.start(context = viewHolder.itemView.context,listItems)
        }

    }


    override fun getLayout(): Int {
        return R.layout.item_corporate_order_item
    }
}
