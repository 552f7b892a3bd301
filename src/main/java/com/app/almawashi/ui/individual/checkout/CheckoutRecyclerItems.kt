/*
 * Renders one cart item as a Groupie row on the checkout screen, filling name, quantity, cut type,
 * unit price, line total and status. Both prices are formatted by NumbersUtil using the country
 * code from PreferenceProvider. getCuttingType resolves the item's cutting type id against the
 * item's own cut type list, falling back to the localized none string.
 */
package com.app.almawashi.ui.individual.checkout

import android.content.Context
import com.app.almawashi.R
import com.app.almawashi.data.model.cart.CartItem
import com.app.almawashi.data.model.itemdetails.CuttingTypesItem
import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.utils.NumbersUtil
import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder
import kotlinx.android.synthetic.main.item_checkout_order_item.*

class CheckoutRecyclerItems(
    private val cartItem: CartItem,
    private val preferenceProvider: PreferenceProvider
) : Item() {


    override fun bind(viewHolder: ViewHolder, position: Int) {
        viewHolder.tvItemName.text = cartItem.meat_Name
        viewHolder.tvItemQty.text = cartItem.quantity.toString()
        viewHolder.tvCutType.text = getCuttingType(cartItem.itemCuttingTypeId, cartItem.itemCutTypes,viewHolder.itemView.context)
        viewHolder.tvUnitPrice.text =
            NumbersUtil.getRoundedDecimalDouble(preferenceProvider.getCountryCode(), cartItem.price_Of_Unit!!)
        // The line total is the per-item price times quantity, e.g. 12.5 × 3 = 37.5 before
        // country-specific rounding.
        viewHolder.tvTotal.text =
            NumbersUtil.getRoundedDecimalDouble(preferenceProvider.getCountryCode(),cartItem.totalItemPriceForSingleItem * cartItem.quantity)
        viewHolder.tvItemStatus.text = cartItem.status
    }

    private fun getCuttingType(
        itemCuttingTypeId: Int?,
        itemCutTypes: List<CuttingTypesItem>?,
        context : Context
    ): String {
        // With no selected id or no cut type list there is nothing to match, so none is shown.
        if (itemCuttingTypeId == null || itemCutTypes == null)
        {
            return context.getString(R.string.none)
        }
        else {
            // Linear search in list order; the first entry with a matching cuttingTypeId wins, and
            // no match falls through to none.
            for (iii in itemCutTypes.indices) {
                if (itemCuttingTypeId == itemCutTypes[iii].cuttingTypeId)
                    return "${itemCutTypes[iii].cuttingType_Name}"
            }
            return context.getString(R.string.none)
        }
    }


    override fun getLayout(): Int = R.layout.item_checkout_order_item
}
