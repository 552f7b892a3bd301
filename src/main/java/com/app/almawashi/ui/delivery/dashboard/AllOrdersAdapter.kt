/*
 * Shows delivery orders in a RecyclerView, with an optional trailing progress row for paged
 * loading. addLoading appends an empty OrdersItem and sets isLoaderVisible, so the last position
 * is rendered by ProgressHolder. removeLoading drops that last element and clears the flag. Each
 * order row maps its status code to a label and background, formats the delivery date, and wires
 * taps to open order details, dial the customer, or start navigation. The navigation button is
 * disabled when the coordinates fail locationIsValid.
 */
package com.app.almawashi.ui.delivery.dashboard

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

class AllOrdersAdapter(
    private val listItems: MutableList<OrdersItem>,
    private val context: Context?,
    private val isCorporate: Boolean
) : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Two view types are used: 1 for an order row and 0 for the loading row.
     */
    private val VIEW_TYPE_NORMAL = 1
    private var VIEW_TYPE_LOADING = 0
    /**
     * While true, the last element of listItems is the placeholder rather than a real order.
     */
    private var isLoaderVisible: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return if (viewType == VIEW_TYPE_NORMAL) {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.delivery_view_order_items, parent, false)
            OrderViewHolder(
                view
            )
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_loading, parent, false)
            ProgressHolder(
                view
            )
        }
    }

    /**
     * The count includes the placeholder while the loader is shown, since that placeholder is a
     * real list element.
     */
    override fun getItemCount(): Int {
        return listItems.size
    }


    /**
     * Example: five orders plus the placeholder give a size of 6, so position 5 is the loading row
     * and positions 0 to 4 are normal rows.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isLoaderVisible) {
            if (position == listItems.size - 1) VIEW_TYPE_LOADING else VIEW_TYPE_NORMAL
        } else {
            VIEW_TYPE_NORMAL
        }
    }


    /**
     * The placeholder goes at the end, so real items added while it is present would sit before
     * it, and only the last element is treated as the loader.
     */
    fun addLoading() {
        isLoaderVisible = true
        // empty placeholder item used as the loading row
        listItems.add(OrdersItem())
        notifyItemInserted(listItems.size - 1)
    }


    /**
     * This removes the last element without checking it, which assumes addLoading ran before it.
     * On an empty list, removeAt(-1) throws IndexOutOfBoundsException.
     */
    fun removeLoading() {
        isLoaderVisible = false
        val position: Int = listItems.size - 1
        listItems.removeAt(position)
        notifyItemRemoved(position)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (holder) {
            is OrderViewHolder -> {

                // With a null orderCode, only the label is shown.
                if (listItems[position].orderCode != null) {
                    holder.tvOrderId.text =
                        context?.getString(R.string.order_code) + " " + listItems[position].orderCode
                } else {
                    holder.tvOrderId.text =  context?.getString(R.string.order_code)
                }
                // The raw status text is the default, and the recognised codes below overwrite it
                // with a localized label.
                holder.tvOrderStatus.text = listItems[position].orderStatus
                listItems[position].orderStatus?.let {
                    // The four known codes each get their own label and background. Any other code
                    // keeps its raw text on the yellow background.
                    when (it) {
                        "DELIVERED" -> {
                            holder.tvOrderStatus.text = context?.getString(R.string.delivered)
                            holder.linOrderBg.setBackgroundResource(R.drawable.bg_button_light_green)

                        }
                        "DELPARTIAL" -> {
                            holder.tvOrderStatus.text =
                                context?.getString(R.string.partially_delivered)
                            holder.linOrderBg.setBackgroundResource(R.drawable.bg_button_yellow)

                        }
                        "CANCELLED" -> {
                            holder.linOrderBg.setBackgroundResource(R.drawable.bg_button_delivery_red)
                            holder.tvOrderStatus.text = context?.getString(R.string.cancelled)
                        }
                        "READY" -> {
                            holder.tvOrderStatus.text = context?.getString(R.string.ready_for_delivery)
                            holder.linOrderBg.setBackgroundResource(R.drawable.bg_light_blue)
                        }
                        else -> {
                            holder.tvOrderStatus.text =
                                listItems[position].orderStatus
                            holder.linOrderBg.setBackgroundResource(R.drawable.bg_button_yellow)
                        }
                    }
                } ?: run {
                    // When the status is null, the text is set to null and the row uses the yellow
                    // background.
                    holder.tvOrderStatus.text = listItems[position].orderStatus
                    holder.linOrderBg.setBackgroundResource(R.drawable.bg_button_yellow)
                }


                holder.tvName.text = listItems[position].customerName
                holder.tvLocation.text = listItems[position].address

                // A null deliveryDate sets the text to null, which also clears a value left from a
                // recycled row.
                holder.tvDate.text = listItems[position].deliveryDate?.let {
                    DateFormatterUtil.getDate(it)
                }

                // The click lambdas read listItems with the position captured when the row was
                // bound.
                holder.cardview.setOnClickListener {
                    OrderDetailsActivity.start(
                        context!!,
                        listItems[position].orderCode,
                        listItems[position].orderId,
                        isCorporate
                    )
                }

                // A tap with a null customerMobile is ignored.
                holder.relCall.setOnClickListener {
                    listItems[position].customerMobile?.let { mobile ->
                        ValidationUtils.callNumber(
                            context!!,
                            mobile
                        )
                    }

                }

                // The click handler checks the coordinates again, even though the button is also
                // disabled below when they are invalid.
                holder.rlShowDirection.setOnClickListener {
                    if (locationIsValid(
                            listItems[position].locationLatitude,
                            listItems[position].locationLongitude
                        )
                    ) {
                        onShowDirection(
                            context,
                            listItems[position].locationLatitude,
                            listItems[position].locationLongitude
                        )
                    }
                }
                // Both the background and the enabled state are set in each branch, so a recycled
                // holder never keeps the previous row's state.
                if (!locationIsValid(
                        listItems[position].locationLatitude,
                        listItems[position].locationLongitude
                    )
                ) {
                    holder.rlShowDirection.background =
                        ContextCompat.getDrawable(context!!, R.drawable.bg_dimmed_grey)
                    holder.rlShowDirection.isEnabled = false
                } else {
                    holder.rlShowDirection.background =
                        ContextCompat.getDrawable(context!!, R.drawable.rounded_corner_blue)
                    holder.rlShowDirection.isEnabled = true
                }

            }


            is ProgressHolder -> {
            }
        }

    }

    /**
     * The coordinates are valid only if both are non-null, non-empty and not exactly "0.0". The
     * check compares text, so ("24.7", "0.0") is invalid while "0" or "0.00" would pass.
     */
    private fun locationIsValid(locationLatitude: String?, locationLongitude: String?): Boolean {
        return !(locationLatitude == null || locationLatitude == "0.0" || locationLatitude == "" || locationLongitude == null || locationLongitude == "0.0" || locationLongitude == "")

    }

    /**
     * The loading row binds no data, so clear has nothing to reset.
     */
    class ProgressHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun clear() {}

    }


    /**
     * The child views are looked up once, when the holder is created, and reused for every bind.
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

    private fun onShowDirection(
        context: Context?,
        locationLatitude: String?,
        locationLongitude: String?
    ) {
        // Example: a latitude of "24.7" and a longitude of "46.6" produce
        // "google.navigation:q=24.7,46.6&avoid=tf".
        val gmmIntentUri =
            Uri.parse("google.navigation:q=$locationLatitude,$locationLongitude&avoid=tf")
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        // Setting the package limits the intent to the Google Maps app. If that app is absent,
        // startActivity throws ActivityNotFoundException.
        mapIntent.setPackage("com.google.android.apps.maps")
        context!!.startActivity(mapIntent)
    }
}
