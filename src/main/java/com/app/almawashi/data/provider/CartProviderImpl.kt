/*
 * Keeps a shopping cart in two local stores and applies the rules for adding to it. The Storo
 * entry "cart_items" holds a CartItemsContainer that every cart read and write goes through. When
 * the "login_success" preference is false, a plain list under the same key in Paper is also
 * written, and that list is the source for the quantity count. addToCart chooses between adding,
 * rejecting and raising a quantity, and every change ends in updateCartQuantity, which stores the
 * total unit count and posts a CartQuantityHelper event. Outcomes are shown to the user as a
 * PopupDialog.
 */
package com.app.almawashi.data.provider

import android.content.Context
import com.app.almawashi.R
import com.app.almawashi.data.model.cart.CartItem
import com.app.almawashi.data.model.dashboard.cart.CartItemsContainer
import com.app.almawashi.data.model.itemdetails.CuttingTypesItem
import com.app.almawashi.data.network.networkservice._preferenceProvider
import com.app.almawashi.utils.CartQuantityHelper
import com.app.almawashi.utils.dialogs.PopupDialog
import io.paperdb.Paper
import org.greenrobot.eventbus.EventBus
import st.lowlevel.storo.Storo

class CartProviderImpl(private val preferenceProvider: PreferenceProvider) : CartProvider {

    /**
     * Loaded from Paper once at construction and read again from Paper before each guest add, so
     * it mirrors the guest list only at those moments.
     */
    var savedCartList: MutableList<CartItem> = Paper.book().read("cart_items", mutableListOf<CartItem>())

    override fun addToCart(context: Context, row: CartItem): Boolean {
        return try {
            // With no Storo entry yet, the item is added without the category, vendor or quantity
            // checks below; for a logged-in user getCartItems yields an empty list here, while for
            // a guest the Paper list is extended and copied into Storo.
            if (!Storo.contains("cart_items")) {
                if (preferenceProvider.getBooleanDefaultFalse("login_success")) {
                    val cartItems = getCartItems()
                    cartItems.add(row)
                    saveCartItems(cartItems)
                } else {
                    savedCartList =
                        Paper.book().read("cart_items", mutableListOf())
                    savedCartList.add(row)
                    Paper.book().write("cart_items", savedCartList)
                    saveCartItems(savedCartList)
                }
                showToastMessage(context, context.getString(R.string.success), context.getString(R.string.add_cart_success))
                updateCartQuantity()
                return true
            }

            // A new meat item must pass the category rule, then the equipment rule, then the
            // two-vendor limit, in that order; the first failure shows its message and returns
            // false.
            if (!itemAlreadyExists(row)) {

                if (!isNotCategoryIssue(row.isAvailableForCharity, row.isAvailableForEid, row.isLiveStock, getCartItems())) {
                    showToastMessage(context, context.getString(R.string.fail), context.getString(R.string.eid_donations_restirictions));
                    return false
                }
                if (!isNotEquipmentCategoryIssue(row.isAvailableForCharity, row.isAvailableForEid, row.isLiveStock, row.isEquipment, getCartItems())) {
                    showToastMessage(context, context.getString(R.string.fail), context.getString(R.string.equipment_err));
                    return false
                }
                // A null vendorId throws here, and the catch returns false without any message.
                val vendorId: Int = row.vendorId!!
                if (isVendorsLessThanTwo(vendorId, getCartItems())) {
                    addItemToCartList(context, row)
                    return true
                } else {
                    showToastMessage(context, context.getString(R.string.fail), context.getString(R.string.cart_vendors_limit_number_reach))
                    return false
                }
            }

            // The item is already in the cart, so only its quantity may grow; this path returns
            // false even when the update succeeds.
            val itemIndex = getItemIndex(row)
            // The limit is the smaller of stock units and the per-order maximum: with 10 units, a
            // maximum of 4 and 3 already in the cart, adding 2 gives 5, which is over 4, so it is
            // rejected.
            val avaliableSofar = if(row.numberOfUnits < row.maximum_Available_Stock_Per_Order) row.numberOfUnits else row.maximum_Available_Stock_Per_Order
            if (getCartItems()[itemIndex].quantity + row.quantity > avaliableSofar) {
                showToastMessage(context, context.getString(R.string.fail), context.getString(R.string.cart_items_limit_quantity_reach));
            } else {
                updateItemQuantity(context, itemIndex, row.quantity, row.itemCuttingTypeId)
            }
            false
        } catch (e: Exception) {
            return false
        }
    }

    private fun itemAlreadyExists(cartItem: CartItem): Boolean {
        return getCartItems().any { it.meatItemId == cartItem.meatItemId }
    }

    /**
     * Returns the index of the first item with the same meatItemId; addToCart calls it only after
     * itemAlreadyExists has found a match.
     */
    private fun getItemIndex(cartItem: CartItem): Int {
        val cartItems = getCartItems()
        for (i in 0..cartItems.size) {
            if (cartItems[i].meatItemId == cartItem.meatItemId) {
                return i
            }
        }
        return 0
    }

    /**
     * Reads the container from Storo on each call, and callers pass the changed list to
     * saveCartItems to store it.
     */
    private fun getCartItems(): MutableList<CartItem> {
        val cartItems = getCartContainer()
        return if (cartItems.cartItems != null) {
            cartItems.cartItems
        } else {
            mutableListOf()
        }
    }

    private fun getCartContainer(): CartItemsContainer {
        return if (Storo.contains("cart_items")) {
            Storo.get("cart_items",
                CartItemsContainer::class.java).execute()
        } else {
            CartItemsContainer()
        }
    }

    /**
     * Adds the extra quantity to the stored item and replaces its cutting type with the new one;
     * Storo is always written and Paper only for guests, before the count is refreshed.
     */
    private fun updateItemQuantity(context: Context, index: Int, quantity: Int, cutType: Int?) {
        val cartItems = getCartItems()
        val itemToBeUpdated = cartItems[index]
        itemToBeUpdated.quantity = itemToBeUpdated.quantity + quantity
        itemToBeUpdated.itemCuttingTypeId = cutType
        cartItems[index] = itemToBeUpdated
        saveCartItems(cartItems)
        if (!preferenceProvider.getBooleanDefaultFalse("login_success")) {
            Paper.book().write("cart_items", cartItems)
        }
        updateCartQuantity()
        showToastMessage(context, context.getString(R.string.success), context.getString(R.string.item_quantity_updated))
    }

    private fun saveCartItems(cartItems: MutableList<CartItem>) {
        val cartItemsContainer = getCartContainer()
        cartItemsContainer.cartItems = cartItems
        saveContainer(cartItemsContainer)
    }

    /**
     * Guests are counted from the Paper list and logged-in users from Storo; the sum of
     * quantities, for example 2 + 3 = 5, goes into the "user_cart_quantity" preference before the
     * event is posted.
     */
    private fun updateCartQuantity() {
        var cartQuantity = 0
        if(!preferenceProvider.getBooleanDefaultFalse("login_success")) {
            val cartList : List<CartItem>? = Paper.book().read("cart_items", mutableListOf())
            if(!cartList.isNullOrEmpty()) {
                for (cartItem in cartList) {
                    cartQuantity += cartItem.quantity
                }
            }
        } else {
            for (cartItem in getCartItems()) {
                cartQuantity += cartItem.quantity
            }
        }
        preferenceProvider.putInt(QUANTITY, cartQuantity)
        EventBus.getDefault().post(CartQuantityHelper())
    }

    private fun showToastMessage(context: Context, title: String?, message: String?) {
        // Reads login state from the shared _preferenceProvider rather than the constructor one;
        // guests see the app name string as the title instead of the given one.
        var tilte: String? = _preferenceProvider!!.getBooleanDefaultFalse("login_success").let { if(it) title else context.getString(R.string.appname) }
        PopupDialog(tilte, message, context).show()
    }

    private fun saveContainer(cartItemsContainer: CartItemsContainer) {
        Storo.put("cart_items", cartItemsContainer).execute()
    }

    companion object {
        private const val QUANTITY = "user_cart_quantity"
    }

    /**
     * True when the cart is empty, or when the new item matches a flag the whole cart shares:
     * first charity (only if the new item is for charity), then Eid (only if it is for Eid), and
     * finally both flags together. Example: a cart that is all charity true and Eid false accepts
     * an item with the same flags, but rejects one with charity false and Eid false.
     */
    private fun isNotCategoryIssue(
        availableForCharity: Boolean?,
        availableForEid: Boolean?,
        availableForStock: Boolean?,
        cartItems: List<CartItem>
    ): Boolean {
        val distinctAvailableForCharity = cartItems.map { it.isAvailableForCharity }.distinct()
        val distinctAvailableForEid = cartItems.map { it.isAvailableForEid }.distinct()
        val distinctAvailableForStock = cartItems.map { it.isLiveStock}.distinct()

        // If the cart is empty, allow adding any category
        if (distinctAvailableForCharity.isEmpty() && distinctAvailableForEid.isEmpty() && distinctAvailableForStock.isEmpty()) {
            return true
        }
        // A null charity or Eid flag on the new item can throw here, which addToCart turns into
        // false.
        var isNotError = if (availableForCharity!! && distinctAvailableForCharity.size == 1) {
            distinctAvailableForCharity[0] == availableForCharity
        } else false

        if (!isNotError) {
            if (availableForEid!! && distinctAvailableForEid.size == 1) {
                isNotError = distinctAvailableForEid[0] == availableForEid
            }
        }

        return isNotError ||
                (distinctAvailableForCharity.size == 1 && distinctAvailableForEid.size == 1 && distinctAvailableForCharity[0] == availableForCharity && distinctAvailableForEid[0] == availableForEid)
    }

    /**
     * Same rule as isNotCategoryIssue, with the equipment flag checked as a third shared value,
     * and the final fallback needing all three flags to match a uniform cart.
     */
    private fun isNotEquipmentCategoryIssue(
        availableForCharity: Boolean?,
        availableForEid: Boolean?,
        availableForStock: Boolean?,
        availableForEquipment: Boolean?,
        cartItems: List<CartItem>
    ): Boolean {
        val distinctAvailableForCharity = cartItems.map { it.isAvailableForCharity }.distinct()
        val distinctAvailableForEid = cartItems.map { it.isAvailableForEid }.distinct()
        val distinctAvailableForStock = cartItems.map { it.isLiveStock}.distinct()
        val distinctAvailableForEquipment = cartItems.map { it.isEquipment}.distinct()

        // If the cart is empty, allow adding any category
        if (distinctAvailableForCharity.isEmpty() && distinctAvailableForEid.isEmpty() && distinctAvailableForStock.isEmpty() && distinctAvailableForEquipment.isEmpty()) {
            return true
        }
        var isNotError = if (availableForCharity!! && distinctAvailableForCharity.size == 1) {
            distinctAvailableForCharity[0] == availableForCharity
        } else false

        if (!isNotError) {
            if (availableForEid!! && distinctAvailableForEid.size == 1) {
                isNotError = distinctAvailableForEid[0] == availableForEid
            }
        }
        if (!isNotError) {
            if (availableForEquipment!! && distinctAvailableForEquipment.size == 1) {
                isNotError = distinctAvailableForEquipment[0] == availableForEquipment
            }
        }

        return isNotError ||
                (distinctAvailableForCharity.size == 1 && distinctAvailableForEid.size == 1 && distinctAvailableForEquipment.size == 1 && distinctAvailableForCharity[0] == availableForCharity && distinctAvailableForEid[0] == availableForEid && distinctAvailableForEquipment[0] == availableForEquipment)
    }

    /**
     * Allows at most two distinct vendors. With cart vendors 5 and 7, vendor 5 passes and vendor 9
     * fails because the count is not below two, and an empty cart accepts any vendor.
     */
    private fun isVendorsLessThanTwo(
        currentVendorId: Int,
        cartItems: List<CartItem>
    ): Boolean {
        val distinctVendorId = cartItems.map { it.vendorId }.distinct()
        return if (distinctVendorId.size > 2) false
        else {
            if (distinctVendorId.contains(currentVendorId)) true
            else distinctVendorId.size < 2
        }
    }

    /**
     * Guest adds go to the Paper list and are copied into Storo, while logged-in adds go to Storo
     * only; both then refresh the count and show success.
     */
    private fun addItemToCartList(context: Context, row: CartItem) {
        if (!preferenceProvider.getBooleanDefaultFalse("login_success")) {
            savedCartList = Paper.book().read("cart_items", mutableListOf())
            savedCartList.add(row)
            Paper.book().write("cart_items", savedCartList)
            saveCartItems(savedCartList)
        } else {
            val cartItems = getCartItems()
            cartItems.add(row)
            saveCartItems(cartItems)
        }
        updateCartQuantity()
        showToastMessage(
            context,
            context.getString(R.string.success),
            context.getString(R.string.add_cart_success)
        )
    }

    /**
     * Sums (unit price + chosen cut price) × quantity, so a unit price of 50, a cut price of 5 and
     * a quantity of 2 contribute 110. Items without a cutting type or cut list add only the unit
     * price.
     */
    override fun getCartTotalAmount(cartItems: List<CartItem>): Double {
        var total = 0.0
        for(i in 0..cartItems.size-1)
        {
            var itemPrice: Double = cartItems[i].price_Of_Unit!!
            val cutType: Int? = cartItems[i].itemCuttingTypeId
            val cutOptins: List<CuttingTypesItem?>? = cartItems[i].itemCutTypes
            if(cutType != null && cutOptins != null) {
                itemPrice += getCutTypePrice(cutOptins, cutType)
            }
            total += itemPrice * cartItems[i].quantity
        }
        return total
    }

    /**
     * Scans every option and keeps the price of the last one whose id matches, giving 0.0 when
     * none match.
     */
    private fun getCutTypePrice(itemCutTypes: List<CuttingTypesItem?>?, itemCuttingTypeId: Int?): Double {
        var price = 0.0
        for(i in 0..itemCutTypes!!.size-1) {
            if (itemCuttingTypeId == itemCutTypes[i]!!.cuttingTypeId) {
                price = itemCutTypes[i]!!.price!!
            }
        }
        return price
    }
}
