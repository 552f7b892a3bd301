/*
 * Feeds a RecyclerView of product cards, with an optional loading row at the end for paging. The
 * adapter works on the caller's mutable list directly. addLoading appends a blank CartItem and
 * sets a flag, getItemViewType then reports the last position as the loader, and removeLoading
 * drops it again, so the two calls must come in pairs. Each product row sends taps either to the
 * details screen or to an add-to-cart path, which goes to the callback when logged in and to the
 * local cart otherwise.
 */
package com.app.almawashi.ui.individual.itemsdetails.meatitems

import android.content.Context
import android.location.LocationManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatRatingBar
import androidx.recyclerview.widget.RecyclerView

import com.app.almawashi.AlmawashiApplication
import com.app.almawashi.R
import com.app.almawashi.data.model.cart.CartItem
import com.app.almawashi.data.provider.CartProvider
import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.ui.base.BaseViewHolder
import com.app.almawashi.ui.base.loadImage
import com.app.almawashi.ui.individual.dashboard.home.HomeActionsCallback
import com.app.almawashi.ui.individual.itemsdetails.dashboarddetails.DashboardDetailsActivity
import com.app.almawashi.utils.ValidationUtils
import com.app.almawashi.utils.dialogs.NotifyMeWhenAvailableDialog

/**
 * The list is stored as given, so rows appended or removed here change the caller's list too.
 */
class CartItemAdapter(
    private val iRowList: MutableList<CartItem>,
    private val homeActionsCallback: HomeActionsCallback,
    private val notifyMeCallBack: NotifyMeWhenAvailableDialog.NotifyMeCallBack,
    private val preferenceProvider: PreferenceProvider,
    private val cartProvider: CartProvider,
) : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Set together with the placeholder's insertion; getItemViewType relies on it to type the last
     * position.
     */
    private var isLoaderVisible: Boolean = false
    private val VIEW_TYPE_NORMAL = 1
    private var VIEW_TYPE_LOADING = 0
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Any view type other than VIEW_TYPE_NORMAL gets the loading layout.
        val viewHolder: BaseViewHolder = if (viewType == VIEW_TYPE_NORMAL) {
            ProductsViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_product_v2, parent, false)
            )
        } else {
            ProgressHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_loading, parent, false)
            )
        }
        return viewHolder
    }

    override fun onBindViewHolder(viewHolder: BaseViewHolder, currentPosition: Int) {

        if (viewHolder is ProductsViewHolder) {//bind the product details to items

            val context = viewHolder.container.context
            // The country comes from preferences and defaults to id 1 when none is stored.
            val currencyCode = ValidationUtils.getCurrencyCode(
                context, preferenceProvider.getInt("country_id", 1)
            )

            val row = iRowList[currentPosition]

            viewHolder.tvProductName.text = row.meat_Name
            viewHolder.tvProductVendor.text = row.vendor_Name

            // Example: code XYZ, unit price 12 and unit description kg give "XYZ 12 / kg".
            viewHolder.tvProductPrice.text =
                "$currencyCode ${row.price_Of_Unit} / ${row.virtual_Unit_Desc}"

            // The express badge needs both the fast-delivery flag and an enabled GPS or network
            // location provider; every branch sets visibility because recycled holders keep their
            // last state.
            if (row.isFastDelivery) {

                if (context.isLocationEnabled()) {
                    viewHolder.tvExpress.visibility = View.VISIBLE
                } else {
                    viewHolder.tvExpress.visibility = View.GONE
                }
            } else {
                viewHolder.tvExpress.visibility = View.GONE
            }

            //show the category type regarding the setup param isLiveStock or available for sacrifice
            //isAvailableForEid  or isAvailableForCharity
            if (row.isLiveStock) {
                // Flags are checked in a fixed order and only the first true one is labelled, so
                // an item marked both livestock and charity shows the livestock label; with none
                // set, the label is hidden.
                viewHolder.tvCategoryType.visibility = View.VISIBLE
                viewHolder.tvCategoryType.text =
                    viewHolder.itemView.context.getString(R.string.category_livestock)
            } else if (row.isAvailableForEid) {
                viewHolder.tvCategoryType.visibility = View.VISIBLE
                viewHolder.tvCategoryType.text =
                    viewHolder.itemView.context.getString(R.string.category_eid_sacrifice)
            } else if (row.isAvailableForCharity) {
                viewHolder.tvCategoryType.visibility = View.VISIBLE
                viewHolder.tvCategoryType.text =
                    viewHolder.itemView.context.getString(R.string.category_donation)
            } else if (row.isIngredients) {
                viewHolder.tvCategoryType.visibility = View.VISIBLE
                viewHolder.tvCategoryType.text =
                    viewHolder.itemView.context.getString(R.string.category_ingredients)
            }
            else if (row.isEquipment) {
                viewHolder.tvCategoryType.visibility = View.VISIBLE
                viewHolder.tvCategoryType.text =
                    viewHolder.itemView.context.getString(R.string.equipment)
            } else {
                viewHolder.tvCategoryType.visibility = View.GONE
            }


            row.item_Photo_Attach_path?.let { url ->
                viewHolder.ivProduct.loadImage(url)
            }

            // The rating bar is hidden first on every bind so a recycled holder does not keep an
            // earlier row's stars. It reappears only when the row has an average rate and reviews
            // are enabled app-wide.
            viewHolder.rbProductRate.visibility = View.GONE
            row.average_Rate?.toFloat()?.let {

                if (AlmawashiApplication.isReviewEnabled) {

                    viewHolder.rbProductRate.visibility = View.VISIBLE
                    viewHolder.rbProductRate.rating = it
                }

            }

            if (row.offer_Label!!) {
                viewHolder.tvSale.visibility = View.VISIBLE
            } else {
                viewHolder.tvSale.visibility = View.GONE
            }

            // Listeners capture this bind's row, so each rebind replaces them with listeners for
            // the new item.
            viewHolder.ivProduct.setOnClickListener {
                DashboardDetailsActivity.start(viewHolder.container.context, row)
            }

            // Out-of-stock items, matched by the exact status string OUTOFSTOCK, open the details
            // screen instead of being added. Other items have their quantity set to 1 on the
            // shared list entry before adding.
            viewHolder.btnAddToCart.setOnClickListener {
                //if product is out of stock then open the product details and show notify me when available button
                //else add the item in cart.
                if (row.status.equals("OUTOFSTOCK")) {
                    DashboardDetailsActivity.start(viewHolder.itemView.context, row)
                } else {
                    row.quantity = 1
                    addItemToCart(viewHolder.itemView.context, row)
                }

            }

            viewHolder.btnNotifyWhenAvailable.setOnClickListener {
                NotifyMeWhenAvailableDialog(
                    viewHolder.itemView.context, row, notifyMeCallBack
                ).show()
            }

        } else if (viewHolder is ProgressHolder) {
        }
    }

    /**
     * Treats location as on when either the GPS or the network provider is enabled.
     */
    private fun Context.isLocationEnabled(): Boolean {
        val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    /**
     * The count includes the placeholder row while loading is shown.
     */
    override fun getItemCount() = iRowList.size

    override fun getItemViewType(position: Int): Int {
        return if (isLoaderVisible) {
            // Example: with ten entries and the loader on, position 9 is the loading row and
            // positions 0 to 8 are products.
            if (position == iRowList.size - 1) {
                VIEW_TYPE_LOADING
            } else VIEW_TYPE_NORMAL
        } else {
            VIEW_TYPE_NORMAL
        }
    }

    fun addLoading() {
        isLoaderVisible = true
        // The blank CartItem only fills the slot; its position gets the loading type, so its
        // fields are never bound to a product view.
        iRowList.add(CartItem())
        notifyItemInserted(iRowList.size - 1)
    }

    fun removeLoading() {
        isLoaderVisible = false
        // Assumes the last entry is the placeholder added by addLoading; on an empty list the
        // index is -1 and removeAt throws.
        val position: Int = iRowList.size - 1
        iRowList.removeAt(position)
        notifyItemRemoved(position)
    }

    /**
     * Positions include the placeholder, so while loading the last index returns the blank item.
     */
    fun getItem(position: Int): CartItem {
        return iRowList.get(position)
    }

    /**
     * Picks the destination by the stored login_success flag: the callback for logged-in users,
     * and cartProvider's local cart for guests.
     */
    private fun addItemToCart(context: Context, row: CartItem) {
        /*if user login then we call api else save it to local CART*/
        if (isUserLoggedIn()) {
            homeActionsCallback.onAddToCart(row)
        } else {
            cartProvider.addToCart(context, row)
        }
    }

    /**
     * A missing preference counts as logged out.
     */
    private fun isUserLoggedIn() = preferenceProvider.getBooleanDefaultFalse("login_success")

    /**
     * Looks up each view once when the holder is created, so every bind reuses the same
     * references.
     */
    class ProductsViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val container: RelativeLayout = itemView.findViewById(R.id.container)
        val ivProduct: ImageView = itemView.findViewById(R.id.ivProduct)
        val tvCategoryType: TextView = itemView.findViewById(R.id.tvCategoryType)
        val tvSale: TextView = itemView.findViewById(com.app.almawashi.R.id.tvSale)
        val tvProductName: TextView = itemView.findViewById(R.id.tvProductName)
        val tvProductVendor: TextView = itemView.findViewById(R.id.tvVendor)
        val rbProductRate: AppCompatRatingBar = itemView.findViewById(R.id.rbProductRate)
        val tvProductPrice: TextView = itemView.findViewById(R.id.tvProductPrice)
        val btnAddToCart: Button = itemView.findViewById(R.id.btnAddToCart)
        val btnNotifyWhenAvailable: Button = itemView.findViewById(R.id.btnNotifyWhenAvailable)
        val tvExpress: ImageView = itemView.findViewById(com.app.almawashi.R.id.tvExpress)
        override fun clear() {
        }
    }

    /**
     * Holds the loading layout and binds no data.
     */
    class ProgressHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun clear() {
        }
    }
}
