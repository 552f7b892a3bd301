/*
 * Renders one order from the order history list as a Groupie row. bind fills the order code, item
 * count, creation date and status. It then calls updateTotalAmount to write the total with a
 * currency code looked up from the stored country id. Finally it makes a tap on the row open the
 * order details screen for that order's id.
 */
package com.app.almawashi.ui.individual.more.order.orderhistory

import com.app.almawashi.R
import com.app.almawashi.data.network.response.individual.order.PayloadItem
import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.ui.individual.more.order.orderdetails.OrderDetailsActivity
import com.app.almawashi.ui.views.CustomTextView
import com.app.almawashi.utils.DateFormatterUtil
import com.app.almawashi.utils.NumbersUtil
import com.app.almawashi.utils.ValidationUtils
import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder

class OrderHistoryRecyclerItems(
    private val orderHistoryItem: PayloadItem,
    private val preferenceProvider: PreferenceProvider,
    private val activity: OrderHistoryActivity
) : Item() {

    /**
     * Reassigned on every bind by updateTotalAmount, so it is set before being read and is not
     * meant to be read before the first bind.
     */
    private lateinit var currenyCode: String

    override fun bind(viewHolder: ViewHolder, position: Int) {

        val orderId =
            viewHolder.itemView.context.getString(R.string.order_code) + " " + orderHistoryItem.orderCode
        val noOfProducts =
            " " + orderHistoryItem.totalNumberOfItems
        // The date is only shown when the order has a creation date
        viewHolder.containerView.findViewById<CustomTextView>(R.id.tv_date_added).text =
            orderHistoryItem.creationDate?.let { creationDate ->
                " " + DateFormatterUtil.convertFullDateToDate(creationDate)
            } ?: ""
        // Texts are prefixed with a space, so the layout is expected to show each value after a
        // fixed label.
        val orderStatus = " " + orderHistoryItem.status

        viewHolder.containerView.findViewById<CustomTextView>(R.id.tv_order_id).text = orderId
        viewHolder.containerView.findViewById<CustomTextView>(R.id.tv_no_products).text = noOfProducts
        viewHolder.containerView.findViewById<CustomTextView>(R.id.tv_status).text = orderStatus

        // Called after the other fields are set; if the total is null, its exception stops the
        // bind before the click listener below is attached.
        updateTotalAmount(viewHolder)

        viewHolder.itemView.setOnClickListener {
            // Passes the order's numeric id as a string; the orderCode shown on the row is not
            // used for navigation.
            OrderDetailsActivity.start(
                viewHolder.itemView.context,
                orderHistoryItem.id.toString(),
                false
            )
        }

    }

    private fun updateTotalAmount(viewHolder: ViewHolder) {
        // Falls back to country id 1 when no value is stored under "country_id".
        val countryId = preferenceProvider.getInt("country_id", 1)
        currenyCode = ValidationUtils.getCurrencyCode(activity, countryId)
        // totalAmountFees is force-unwrapped, so an order with a null total throws
        // NullPointerException here; the text reads ": ", the currency code, a space, then the
        // rounded amount.
        val currencyAmount: String = ": $currenyCode ${
            NumbersUtil.getRoundedDecimalDouble(
                preferenceProvider.getCountryCode(),
                orderHistoryItem.totalAmountFees!!
            )
        }"
        viewHolder.containerView.findViewById<CustomTextView>(R.id.tv_total).text =
            currencyAmount
    }

    override fun getLayout(): Int {
        return R.layout.view_more_order_history_items
    }
}
