/*
 * Lets the home screen's lists send user actions back to their host: see-all links, adding an item
 * to the cart, and reading a recipe.
 */
package com.app.almawashi.ui.individual.dashboard.home

import com.app.almawashi.data.model.cart.CartItem
import com.app.almawashi.data.model.dashboard.itemslist.RecipeItemsItem

interface HomeActionsCallback {
    //onseeAllVendors
    fun  onSeeAllVendors()
    //onseeAllRecipes
    fun  onSeeAllRecipes()

    fun onAddToCart(cartItem: CartItem)
    //onRecipeReadMore
    fun  onRecipeReadMore(recipeItemsItem: RecipeItemsItem)


}
