/*
 * Reads the cart and the user info from the Storo cache by key. If a key is absent, it returns a
 * new, empty object instead.
 */
package com.app.almawashi.data.provider

import com.app.almawashi.data.model.dashboard.cart.CartItemsContainer
import com.app.almawashi.data.model.login.IndividualUserInfo

import st.lowlevel.storo.Storo

class StoroProvider {

    fun getCartContainer(): CartItemsContainer {
        return if(Storo.contains("cart_items")) {
            Storo.get("cart_items", CartItemsContainer::class.java).execute()
        } else {
            val cartContainer = CartItemsContainer()
            return cartContainer
        }
    }

    fun getUserInfo(): IndividualUserInfo {
        return if (Storo.contains("user_info"))
            // The !! throws a NullPointerException if get returns null even though the key was
            // found.
            Storo.get("user_info", IndividualUserInfo::class.java).execute()!!
        else
            IndividualUserInfo()
    }
}
