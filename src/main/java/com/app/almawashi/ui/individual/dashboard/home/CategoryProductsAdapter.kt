/*
 * Binds a list of IndividualItemsItem rows into product cards for a RecyclerView, filling in name,
 * vendor, price per unit, image, rating, express icon, category label and sale tag from each row.
 * Taps take one of three paths: the card opens DashboardDetailsActivity, the add button either
 * opens the details screen for unavailable stock or adds one unit, and the notify button shows
 * NotifyMeWhenAvailableDialog. Adding depends on the "login_success" preference. Logged-in users
 * hand the item to HomeActionsCallback, while guests store it through CartProvider and the add is
 * logged to Firebase and Facebook.
 */
package com.app.almawashi.ui.individual.dashboard.home

import android.content.Context
import android.location.LocationManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatRatingBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.app.almawashi.AlmawashiApplication
import com.app.almawashi.R
import com.app.almawashi.data.model.cart.CartItem
import com.app.almawashi.data.model.dashboard.itemslist.IndividualItemsItem
import com.app.almawashi.data.provider.CartProvider
import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.ui.base.loadImage
import com.app.almawashi.ui.individual.itemsdetails.dashboarddetails.DashboardDetailsActivity
import com.app.almawashi.utils.NumbersUtil
import com.app.almawashi.utils.ValidationUtils
import com.app.almawashi.utils.dialogs.NotifyMeWhenAvailableDialog
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase

class CategoryProductsAdapter(
    private val iRowList: List<IndividualItemsItem>, private val homeActionsCallback: HomeActionsCallback, private val notifyMeCallBack: NotifyMeWhenAvailableDialog.NotifyMeCallBack,private val preferenceProvider: PreferenceProvider,private val cartProvider: CartProvider,
) : RecyclerView.Adapter<CategoryProductsAdapter.ProductsViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductsViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_products, parent, false)
        return ProductsViewHolder(itemView)
    }

    override fun getItemCount(): Int = iRowList.size

    /**
     * Derives the id from the hash of cartItemId. Every row with a null cartItemId gets id 0, and
     * rows with equal cartItemIds share an id.
     */
    override fun getItemId(position: Int): Long {
        return iRowList[position].cartItemId?.hashCode()?.toLong() ?: 0L
    }

    /**
     * Looks up each child view once, when the holder is created, so that binding only sets values
     * and listeners.
     */
    class ProductsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container = itemView.findViewById<ConstraintLayout>(R.id.container)
        val ivProduct = itemView.findViewById<ImageView>(R.id.ivProduct)
        val tvSale = itemView.findViewById<TextView>(com.app.almawashi.R.id.tvSale)
        val tvProductName = itemView.findViewById<TextView>(R.id.tvProductName)
        val tvCategoryType = itemView.findViewById<TextView>(R.id.tvCategoryType)
        val tvProductVendor = itemView.findViewById<TextView>(R.id.tvVendor)
        val rbProductRate = itemView.findViewById<AppCompatRatingBar>(R.id.rbProductRate)
        val tvProductPrice = itemView.findViewById<TextView>(R.id.tvProductPrice)
        val btnAddToCart = itemView.findViewById<Button>(R.id.btnAddToCart)
        val btnNotifyWhenAvailable = itemView.findViewById<Button>(R.id.btnNotifyWhenAvailable)
        val tvExpress = itemView.findViewById<ImageView>(com.app.almawashi.R.id.tvExpress)
    }

    override fun onBindViewHolder(holder: ProductsViewHolder, position: Int) {
        val row = iRowList[position]

        // The currency depends on the stored country code, and the same country code controls the
        // price rounding below.
        val currency =ValidationUtils.getCurrencyCode(holder.container.context, preferenceProvider.getCountryCode())
        holder.tvProductName.text = row.meatName
        holder.tvProductVendor.text = row.vendorName
        val sb = StringBuilder()
        // Builds "<currency> <rounded price> / <unit description>". priceOfUnit is asserted
        // non-null, so a row without a price throws during binding.
        sb.append(currency).append(" ").append(NumbersUtil.getRoundedDecimalDouble(preferenceProvider.getCountryCode(),row.priceOfUnit!!)).append(" / ")
            .append(row.virtualUnitDesc)
        holder.tvProductPrice.text = sb.toString()

        // itemPhotoAttachPath is asserted non-null, so a row with no photo path throws a
        // NullPointerException here.
        holder.ivProduct.loadImage(row.itemPhotoAttachPath!!)

        // Hidden first because holders are recycled. The rating shows only when the row has
        // averageRate and reviews are enabled for the whole app.
        holder.rbProductRate.visibility = View.GONE
        row.averageRate?.let {
            if (AlmawashiApplication.isReviewEnabled){
                holder.rbProductRate.visibility=View.VISIBLE
                holder.rbProductRate.rating = it.toFloat()
            }
        }

        // The express icon shows only for fast-delivery items while GPS or network location is on.
        // Location state is read again on every bind.
        if (row.isFastDelivery) {
            val isLocationEnabled = isLocationEnabled(holder.container.context)
            if (isLocationEnabled) {
                holder.tvExpress.visibility = View.VISIBLE
            } else {
                holder.tvExpress.visibility = View.GONE
            }
        } else {
            holder.tvExpress.visibility = View.GONE
        }
        // Only the first matching flag sets the label, checked in this order: livestock, Eid,
        // charity, ingredients, equipment. For example, a row that is both livestock and available
        // for Eid shows only the livestock label.
        if (row.isLiveStock) {
            holder.tvCategoryType.visibility = View.VISIBLE
             holder.tvCategoryType.text =holder.itemView.context.getString(R.string.category_livestock)
        } else if (row.isAvailableForEid) {
            holder.tvCategoryType.visibility = View.VISIBLE
            holder.tvCategoryType.text = holder.itemView.context.getString(R.string.category_eid_sacrifice)
        } else if (row.isAvailableForCharity) {
            holder.tvCategoryType.visibility = View.VISIBLE
            holder.tvCategoryType.text = holder.itemView.context.getString(R.string.category_donation)
        } else if (row.isIngredients) {
            holder.tvCategoryType.visibility = View.VISIBLE
            holder.tvCategoryType.text = holder.itemView.context.getString(R.string.category_ingredients)
        } else if (row.isEquipment) {
            holder.tvCategoryType.visibility = View.VISIBLE
            holder.tvCategoryType.text = holder.itemView.context.getString(R.string.equipment)
        } else {
            holder.tvCategoryType.visibility = View.GONE
        }

        // offerLabel is asserted non-null, so a null value throws instead of hiding the tag.
        if (row.offerLabel!!) {
            holder.tvSale.visibility = View.VISIBLE
        } else {
            holder.tvSale.visibility = View.GONE
        }

        holder.container.setOnClickListener {
            DashboardDetailsActivity.start(
                holder.itemView.context, row.getCartItem()
            )
        }

        holder.btnAddToCart.setOnClickListener {
            // A row with status "OUTOFSTOCK" or with zero or fewer units opens the details screen
            // instead of being added. Otherwise the row's own quantity is set to 1, so each tap
            // adds exactly one unit.
            if (row.status.equals("OUTOFSTOCK") or (row.numberOfUnits <= 0)) {
                DashboardDetailsActivity.start(
                    holder.itemView.context, row.getCartItem()
                )
            } else {
                row.quantity = 1
                addItemToCart(holder.itemView.context, row)
            }
        }
        holder.btnNotifyWhenAvailable.setOnClickListener {
            NotifyMeWhenAvailableDialog(holder.itemView.context, row.getCartItem(), notifyMeCallBack).show()
        }
    }
    /**
     * Returns true if either the GPS or the network provider is enabled. Only when both are off is
     * the express icon hidden.
     */
    private fun isLocationEnabled(context: Context): Boolean {
        val locationManager: LocationManager =context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(
            LocationManager.NETWORK_PROVIDER))
    }
    /**
     * Reads "country_id" from preferences on every access and falls back to 1 when it is not
     * stored.
     */
    private val counryCode: Int
        private get() = preferenceProvider.getInt(
            "country_id", 1)

    /**
     * A logged-in user's item goes only to the callback, with no local cart write or analytics
     * here. A guest's item is saved locally first and then logged.
     */
    private fun addItemToCart(context: Context, row: IndividualItemsItem) {
     if (isUserLoggedIn()){
         homeActionsCallback.onAddToCart(row.getCartItem())
     }else{
         cartProvider.addToCart(context, row.getCartItem())
         AddToCartInFirebase(context, row.getCartItem())
     }
    }
    /**
     * Records one add as two events: a Firebase ADD_TO_CART event with the item bundle nested
     * under ITEMS, and a Facebook added-to-cart event. The quantity is fixed at "1", which matches
     * the single unit added per tap.
     */
    fun AddToCartInFirebase(context: Context, select_cart_item: CartItem) {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, select_cart_item.meatItemId.toString())
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, select_cart_item.meat_Name)
        bundle.putString(FirebaseAnalytics.Param.QUANTITY, "1")
        Firebase.analytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART) {
            param(FirebaseAnalytics.Param.ITEMS, bundle)
        }

        // Send Add to cart Event to Facebook
        val bundle1 = Bundle()
        bundle1.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, select_cart_item.meatItemId.toString())
        bundle1.putString(AppEventsConstants.EVENT_PARAM_CONTENT, select_cart_item.meat_Name)
        bundle1.putString(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, "1")
        AppEventsLogger.newLogger(context).logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_CART, bundle1)
    }

    /**
     * Returns false when the flag was never stored, because the default is false.
     */
    private fun isUserLoggedIn(): Boolean {
        return preferenceProvider.getBooleanDefaultFalse("login_success")
    }

}
