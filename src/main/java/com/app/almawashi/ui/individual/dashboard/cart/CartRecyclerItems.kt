/*
 * Renders one cart entry as a Groupie row: name, vendor, rounded price, currency, stock warning,
 * express badge, cutting-type notice and out-of-city notice, followed by the item image and two
 * spinners. bind fills the plain views first, and its stock check sets isQuantityChanged, which
 * updateQuantitySpinner then reads. Both spinner listeners ignore their first selection callback,
 * so the selection made during binding is not reported. Later user choices write into the shared
 * CartItem and notify UpdateCartCallback with the holder's current position. Any exception thrown
 * during bind is caught silently, so a failing step leaves the rest of the row unbound.
 */
package com.app.almawashi.ui.individual.dashboard.cart

import android.content.Context
import android.location.LocationManager
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner

import androidx.appcompat.widget.AppCompatImageView

import com.app.almawashi.R
import com.app.almawashi.data.model.cart.CartItem
import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.ui.base.loadImage
import com.app.almawashi.ui.views.CustomTextView
import com.app.almawashi.utils.NumbersUtil
import com.app.almawashi.utils.ValidationUtils
import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder

/**
 * The CartItem is mutated in place by the spinners, so the callback's receiver sees the new
 * quantity or cutting type on the same object.
 */
class CartRecyclerItems(
    private val cartItem: CartItem,
    val updateCartCallback: UpdateCartCallback,
    private val preferenceProvider: PreferenceProvider,
    private val context: Context
) : Item() {

    /**
     * Set when the cart quantity exceeds numberOfUnits or the quantity limit; updateQuantitySpinner then reports
     * the clamped quantity back through the callback.
     */
    private var isQuantityChanged = false
    /**
     * Steps run in order inside one try. A null numberOfUnits or maximum_Available_Stock_Per_Order
     * throws at its !!, and the empty catch ends binding at that point.
     */
    override fun bind(viewHolder: ViewHolder, position: Int) {
        try {
            viewHolder.containerView.findViewById<CustomTextView>(R.id.tv_cart_item_name)
                .setText(cartItem.meat_Name)
            viewHolder.containerView.findViewById<CustomTextView>(R.id.tv_cart_item_vendor_name)
                .setText(cartItem.vendor_Name)

            // The price is rounded according to the stored country_id, which defaults to 1 when
            // unset.
            viewHolder.containerView.findViewById<CustomTextView>(R.id.tv_cart_item_price)
                .setText(
                    NumbersUtil.getRoundedDecimalDouble(
                        getCountryCode(),
                        cartItem.totalItemPriceForSingleItem
                    )
                )

            // For example, with quantity 5 and numberOfUnits 3, the row shows the stock_limit text
            // filled with "3" and sets the flag, and updateQuantitySpinner later clamps the
            // quantity.
            if (cartItem.quantity > cartItem.numberOfUnits!!) {
                viewHolder.containerView.findViewById<CustomTextView>(R.id.tvStockAvailability).visibility =
                    View.VISIBLE
                viewHolder.containerView.findViewById<CustomTextView>(R.id.tvStockAvailability).text =
                    String.format(
                        context.getString(R.string.stock_limit),
                        cartItem.numberOfUnits.toString()
                    )
                isQuantityChanged = true
            } else {
                // The reset is needed because the flag lives on the item instance and would
                // otherwise survive into a later bind.
                isQuantityChanged = false
                viewHolder.containerView.findViewById<CustomTextView>(R.id.tvStockAvailability).visibility =
                    View.GONE
            }

            viewHolder.containerView.findViewById<CustomTextView>(R.id.tv_cart_aed).text =
                ValidationUtils.getCurrencyCode(
                    context,
                    preferenceProvider.getInt("country_id", 1)
                )
            // Logged-in users see the express badge whenever isFastDelivery is true. Guests see it
            // only if location is also enabled.
            if (preferenceProvider.getBooleanDefaultFalse("login_success")) {
                if (cartItem.isFastDelivery) {
                    viewHolder.containerView.findViewById<AppCompatImageView>(R.id.img_express).visibility =
                        View.VISIBLE
                } else {
                    viewHolder.containerView.findViewById<AppCompatImageView>(R.id.img_express).visibility =
                        View.GONE
                }
            } else {
                if (cartItem.isFastDelivery && isLocationEnabled(context)) {
                    viewHolder.containerView.findViewById<AppCompatImageView>(R.id.img_express).visibility =
                        View.VISIBLE
                } else {
                    viewHolder.containerView.findViewById<AppCompatImageView>(R.id.img_express).visibility =
                        View.GONE
                }
            }


            // This order matters: updateQuantitySpinner relies on isQuantityChanged having been
            // set by the stock check above.
            updateItemImage(viewHolder)
            updateQuantitySpinner(viewHolder)
            updateCuttingTypeSpinner(viewHolder)

            // Removal is reported only for items that have a cartItemId. The lambda passes the
            // position captured at bind time, not the holder's current one.
            viewHolder.containerView.findViewById<CustomTextView>(R.id.tv_remove)
                .setOnClickListener {
                    if (cartItem.cartItemId != null) {
                        cartItem.cartItemId!!.toInt()

                        updateCartCallback.onRemoveItem(position, cartItem)
                    }
                }

            // A null validateCuttingType is treated like false and hides the "required" notice.
            if (cartItem.validateCuttingType != null) {
                if (cartItem.validateCuttingType!!) {
                    viewHolder.containerView.findViewById<CustomTextView>(R.id.tv_cutting_type_required).visibility =
                        View.VISIBLE
                } else {
                    viewHolder.containerView.findViewById<CustomTextView>(R.id.tv_cutting_type_required).visibility =
                        View.GONE
                }
            } else {
                viewHolder.containerView.findViewById<CustomTextView>(R.id.tv_cutting_type_required).visibility =
                    View.GONE
            }

            // A null showCutTypePrices keeps the cutting section visible, but
            // updateCuttingTypeSpinner fills its spinner only when the value is true.
            if (cartItem.showCutTypePrices != null) {
                if (!cartItem.showCutTypePrices!!) {
                    viewHolder.containerView.findViewById<LinearLayout>(R.id.llCuttingView).visibility =
                        View.GONE
                } else {
                    viewHolder.containerView.findViewById<LinearLayout>(R.id.llCuttingView).visibility =
                        View.VISIBLE
                }
            } else {
                viewHolder.containerView.findViewById<LinearLayout>(R.id.llCuttingView).visibility =
                    View.VISIBLE
            }

            //Show the other-city notice, if the item isn't served in the current city
            if (cartItem.isItemServedInCity) {
                viewHolder.containerView.findViewById<CustomTextView>(R.id.tvOtherItems).visibility =
                    View.GONE
            } else {
                viewHolder.containerView.findViewById<CustomTextView>(R.id.tvOtherItems).visibility =
                    View.VISIBLE
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Returns true if either the GPS provider or the network provider is enabled.
     */
    private fun isLocationEnabled(context: Context): Boolean {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(
            LocationManager.NETWORK_PROVIDER
        )
    }

    private fun getCountryCode(): Int {
        return preferenceProvider.getInt("country_id", 1)
    }

    /**
     * Position 0 holds the "none" label and position p holds itemCutTypes[p-1], so selection
     * positions and cutTypeIndex are offset by one.
     */
    private fun updateCuttingTypeSpinner(viewHolder: ViewHolder) {
        var check = 0

        if (cartItem.showCutTypePrices != null) {
            if (cartItem.showCutTypePrices!!) {
                val cuttingTypes: MutableList<String> =
                    ArrayList()


                cuttingTypes.add(0, viewHolder.itemView.context.getString(R.string.none))

                if (cartItem.itemCutTypes != null) {
                    for (i in 0 until cartItem.itemCutTypes!!.size) {
                        val cutType: String? =
                            cartItem.itemCutTypes!![i].cuttingType_Name
                        cuttingTypes.add(cutType!!)
                    }
                }


                val dataAdapter: ArrayAdapter<*> = ArrayAdapter(
                    viewHolder.itemView.context, R.layout.spinner_item,
                    cuttingTypes
                )
                dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1)
                viewHolder.containerView.findViewById<Spinner>(R.id.spnCuttingType)
                    .setAdapter(dataAdapter)

                viewHolder.containerView.findViewById<Spinner>(R.id.spnCuttingType)
                    .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        arg0: AdapterView<*>, arg1: View?,
                        pos: Int, id: Long
                    ) {
                        // The counter is local to this bind, so the first callback after attaching
                        // the listener is skipped and only later selections update the item.
                        check++
                        if (check > 1) {
                            if (pos == 0) {
                                // Choosing "none" stores a cutting type id of 0.
                                cartItem.itemCuttingTypeId = 0
                            } else {
                                cartItem.itemCuttingTypeId =
                                    cartItem.itemCutTypes!![pos - 1].cuttingTypeId
                            }
                            // Cutting changes go through onUpdateQuantity, the same callback used
                            // for quantity changes, so the receiver reprocesses the whole item.
                            updateCartCallback.onUpdateQuantity(viewHolder.getPosition())
                        }
                    }

                    override fun onNothingSelected(arg0: AdapterView<*>) {}
                }

                // cutTypeIndex indexes itemCutTypes, so index 2 selects spinner position 3. Any
                // negative value selects "none".
                val cutTypeIndex = cartItem.cutTypeIndex
                if (cutTypeIndex > -1) {
                    viewHolder.containerView.findViewById<Spinner>(R.id.spnCuttingType)
                        .setSelection(cutTypeIndex + 1)
                } else {
                    viewHolder.containerView.findViewById<Spinner>(R.id.spnCuttingType)
                        .setSelection(0)
                }
            }
        }
    }

    /**
     * The limit is the smaller of numberOfUnits and maximum_Available_Stock_Per_Order. For
     * example, 4 units with a per-order maximum of 10 gives choices [1, 2, 3, 4], where position i
     * holds quantity i+1.
     */
    private fun updateQuantitySpinner(viewHolder: ViewHolder) {
        var check = 0
        val quantity: MutableList<Int> = ArrayList()
        val limit: Int =
            if (cartItem.numberOfUnits!! < cartItem.maximum_Available_Stock_Per_Order!!) {
                cartItem.numberOfUnits!!
            } else {
                cartItem.maximum_Available_Stock_Per_Order!!
            }

        for (i in 1..limit) {
            quantity.add(i)
        }

        // A limit of zero or less yields an empty list, so the spinner is left without a new
        // adapter or listener.
        if (!quantity.isEmpty()) {
            var index = 0
            // With quantity 6 and limit 4, the index becomes 3, the item's quantity is lowered to
            // 4, and the clamp flag is set.
            if (cartItem.quantity > limit) {
                index = quantity.size - 1
                cartItem.quantity = quantity[quantity.size - 1]
                isQuantityChanged = true
            } else {
                // If the current quantity is not in 1..limit (for example 0), indexOf returns -1.
                index = quantity.indexOf(cartItem.quantity)
            }

            viewHolder.containerView.findViewById<Spinner>(R.id.spnQuantity)
                .setAdapter(
                    ArrayAdapter(
                        viewHolder.itemView.context,
                        R.layout.spinner_item,
                        quantity
                    )
                )
            viewHolder.containerView.findViewById<Spinner>(R.id.spnQuantity)
                .setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        adapterView: AdapterView<*>?,
                        view: View?,
                        spinPosition: Int,
                        l: Long
                    ) {
                        check++
                        if (check > 1) {
                            // An explicit user choice clears the clamp flag, so the next bind does
                            // not report a correction again.
                            isQuantityChanged = false
                            // The selected position is mapped back to its value, which is position
                            // + 1.
                            cartItem.quantity =
                                quantity[viewHolder.containerView.findViewById<Spinner>(R.id.spnQuantity).selectedItemPosition]
                            updateCartCallback.onUpdateQuantity(viewHolder.getPosition())
                        }
                    }

                    override fun onNothingSelected(adapterView: AdapterView<*>?) {}
                })

            try {
                // When flagged, the code selects quantity - 1, which is the last position after
                // clamping, and reports the corrected quantity through updateQuantity. Because
                // this runs during bind, every rebind of a still-flagged item reports again.
                if (isQuantityChanged) {
                    viewHolder.containerView.findViewById<Spinner>(R.id.spnQuantity)
                        .setSelection(cartItem.quantity - 1)
                    updateCartCallback.updateQuantity(viewHolder.getPosition(), isQuantityChanged)
                } else {
                    viewHolder.containerView.findViewById<Spinner>(R.id.spnQuantity)
                        .setSelection(index)
                }
            } catch (ignored: Exception) {
            }

        }
    }

    private fun updateItemImage(viewHolder: ViewHolder) {
        // Without a photo path, the image view keeps whatever it displayed before.
        if (cartItem.item_Photo_Attach_path != null) {
            viewHolder.containerView.findViewById<ImageView>(R.id.img_cart_item)
                .loadImage(cartItem.item_Photo_Attach_path)
        }
    }

    override fun getLayout(): Int = R.layout.item_cart
}
