/*
 * Lists delivery orders in a RecyclerView, with an optional loading row at the end for paging.
 * addLoading appends a blank OrdersItem and sets isLoaderVisible, so getItemViewType maps the last
 * position to the progress layout. removeLoading drops that last item again, so the two calls must
 * come in pairs. Each order row turns its status code into a label and background and offers three
 * taps: open order details, call the customer, or navigate to the stored coordinates in Google
 * Maps. The navigate tap is enabled only when locationIsValid accepts both coordinates.
 */
package com.app.almawashi.ui.logistics

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.app.almawashi.R
import com.app.almawashi.data.network.response.delivery.orders.OrdersItem
import com.app.almawashi.ui.base.BaseViewHolder
import com.app.almawashi.ui.delivery.orderdetails.OrderDetailsActivity
import com.app.almawashi.utils.DateFormatterUtil
import com.app.almawashi.utils.ValidationUtils

class LOrdersAdapter(private val listItems: MutableList<OrdersItem>, private val context: Context?,private val isCorporate:Boolean) :RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * Any viewType other than VIEW_TYPE_NORMAL gets the loading layout in onCreateViewHolder.
     */
    private var VIEW_TYPE_LOADING = 0
    /**
     * This is true only between addLoading and removeLoading. While it is set, the last list item
     * is the placeholder, not a real order.
     */
    private var isLoaderVisible = false
    private val VIEW_TYPE_NORMAL = 1

    /**
     * Both branches inflate without attaching, because RecyclerView adds the view to the parent
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val viewHolder: BaseViewHolder
        if (viewType == VIEW_TYPE_NORMAL) {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.delivery_view_order_items, parent, false)
            viewHolder = OrderViewHolder(view)
        } else {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.item_loading, parent, false)
            viewHolder = ProgressHolder(view)
        }
        return viewHolder
    }

    /**
     * While the loader is shown, this count includes the placeholder item.
     */
    override fun getItemCount(): Int {
        return listItems.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (isLoaderVisible) {
            // For example, with four orders plus the placeholder, size is 5, so position 4 is the
            // loading row and positions 0 to 3 are orders.
            if (position == listItems.size - 1) VIEW_TYPE_LOADING else VIEW_TYPE_NORMAL
        } else VIEW_TYPE_NORMAL
    }

    fun addLoading() {
        isLoaderVisible = true
        // empty placeholder item that backs the loading row
        listItems.add(OrdersItem())
        notifyItemInserted(listItems.size - 1)
    }

    fun removeLoading() {
        isLoaderVisible = false
        // This assumes the last item is the placeholder added by addLoading, so it must not be
        // called without a matching addLoading.
        val position = listItems.size - 1
        listItems.removeAt(position)
        notifyItemRemoved(position)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is OrderViewHolder) {
            val viewHolder = holder
            // Without an order code, the row shows only the label.
            if (listItems[position].orderCode != null) {
                viewHolder.tvOrderId.text = context?.getString(R.string.order_code)+" "+listItems[position].orderCode
            } else {
                viewHolder.tvOrderId.text =context?.getString(R.string.order_code)
            }

            viewHolder.tvOrderStatus.text = listItems[position].orderStatus
            // Each known status code gets a localized label and its own background. Any other code
            // shows its raw text on the same yellow background as DELPARTIAL.
            when (listItems[position].orderStatus) {
                "DELPARTIAL" -> {
                    viewHolder.tvOrderStatus.text = context?.getString(R.string.partially_delivered)
                    viewHolder.linOrderBg.setBackgroundResource(R.drawable.bg_button_yellow)
                }
                "DELIVERED" -> {
                    viewHolder.tvOrderStatus.text = context?.getString(R.string.delivered)
                    viewHolder.linOrderBg.setBackgroundResource(R.drawable.bg_button_light_green)
                }
                "CANCELLED" -> {
                    viewHolder.tvOrderStatus.text = context?.getString(R.string.cancelled)
                    viewHolder.linOrderBg.setBackgroundResource(R.drawable.bg_button_delivery_red)
                }
                "READY" -> {
                    viewHolder.tvOrderStatus.text = context?.getString(R.string.ready_for_delivery)
                    viewHolder.linOrderBg.setBackgroundResource(R.drawable.bg_light_blue)
                }
                else -> {
                    viewHolder.tvOrderStatus.text = listItems[position].orderStatus
                    viewHolder.linOrderBg.setBackgroundResource(R.drawable.bg_button_yellow)
                }
            }
            viewHolder.tvName.text = listItems[position].customerName
            viewHolder.tvLocation.text = listItems[position].address
            // A null delivery date clears the text, so a recycled row does not keep the previous
            // order's date.
            viewHolder.tvDate.text = if (listItems[position].deliveryDate != null) DateFormatterUtil.getDate(listItems[position].deliveryDate!!) else null
            // Opens order details with this order's code, id, the isCorporate flag and as logistics.
            viewHolder.cardview.setOnClickListener(View.OnClickListener {
               OrderDetailsActivity.start(context!!,listItems[position].orderCode,listItems[position].orderId,isCorporate,true)
            })

            // If the order has no mobile number, the tap does nothing.
            viewHolder.relCall.setOnClickListener(View.OnClickListener { listItems[position].customerMobile?.let { ValidationUtils.callNumber(context!!, it) } })

            // Validity is checked again at tap time, in addition to the row being disabled below.
            viewHolder.rlShowDirection.setOnClickListener(View.OnClickListener {
                if (locationIsValid(listItems[position].locationLatitude,
                        listItems[position].locationLongitude))
                    onShowDirection(context, listItems[position].locationLatitude, listItems[position].locationLongitude)
            })

            // Background and enabled state are set in both branches on every bind, so a recycled
            // row never keeps the previous order's state.
            if (locationIsValid(listItems[position].locationLatitude,
                    listItems[position].locationLongitude)) {
                // This needs a non-null context, as do the click handlers that use context!!.
                viewHolder.rlShowDirection.background = ContextCompat.getDrawable(context!!, R.drawable.rounded_corner_blue)
                viewHolder.rlShowDirection.isEnabled = true
            } else {
                viewHolder.rlShowDirection.background = ContextCompat.getDrawable(context!!, R.drawable.bg_dimmed_grey)
                viewHolder.rlShowDirection.isEnabled = false
            }
        } else if (holder is ProgressHolder) {
        }
    }
    /**
     * Looks up the order row's views once per holder, from the delivery_view_order_items layout.
     */
    class OrderViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val rlShowDirection: RelativeLayout = itemView.findViewById(R.id.rlShowDirection)
        val linOrderBg: LinearLayout = itemView.findViewById(R.id.linOrderBg)
        val tvOrderStatus: TextView = itemView.findViewById(R.id.tvOrderStatus)
        val tvOrderId: TextView = itemView.findViewById(R.id.tvOrderId)
        val tvName: TextView = itemView.findViewById(com.app.almawashi.R.id.tvName)
        val tvLocation: TextView = itemView.findViewById(R.id.tvLocation)
        val relCall: RelativeLayout = itemView.findViewById(R.id.relCall)
        val cardview: CardView = itemView.findViewById(R.id.cardview)
        val tvDate: TextView = itemView.findViewById(R.id.tvDate)

        override fun clear() {}
    }

    class ProgressHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun clear() {}
    }

    /**
     * The check compares strings, not numbers. Null, an empty string or exactly "0.0" in either
     * coordinate makes it false, while text such as "0" or "0.00" passes.
     */
    private fun locationIsValid(locationLatitude: String?, locationLongitude: String?): Boolean {
        return locationLatitude != null && locationLatitude != "0.0" && locationLatitude != "" && locationLongitude != null && locationLongitude != "0.0" && locationLongitude != ""
    }

    private fun onShowDirection(context: Context?, locationLatitude: String?, locationLongitude: String?) {
        // Builds a google.navigation URI, with q set to the latitude and longitude joined by a
        // comma and avoid=tf passed through.
        val gMapUrl = "google.navigation:q=$locationLatitude,$locationLongitude&avoid=tf"

        val uri = Uri.parse(gMapUrl)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // With the package set, the intent resolves only to the Google Maps app and never offers a
        // chooser.
        intent.setPackage("com.google.android.apps.maps")

        context!!.startActivity(intent)

    }
}
