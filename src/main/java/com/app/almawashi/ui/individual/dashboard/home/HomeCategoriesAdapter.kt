/*
 * Builds the home screen's vertical list of sections, where each row is a category, recipe or
 * vendor section with a title, a "see all" link and a nested horizontal list of items.
 * getItemViewType picks a view type from the row's runtime class. onCreateViewHolder inflates one
 * shared layout and wraps it in the matching holder. onBindViewHolder casts the row back and hands
 * it to a per-type bind method, which installs a fresh child adapter on the nested list. Product
 * rows pass on the callbacks and providers given to this adapter.
 */
package com.app.almawashi.ui.individual.dashboard.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.app.almawashi.R
import com.app.almawashi.data.model.dashboard.itemslist.IndividualItemsItem
import com.app.almawashi.data.model.dashboard.itemslist.RecipeItemsItem
import com.app.almawashi.data.model.dashboard.itemslist.RecipeListsItem
import com.app.almawashi.data.model.dashboard.itemslist.SubItemsItem
import com.app.almawashi.data.model.dashboard.itemslist.VendorItemsItem
import com.app.almawashi.data.model.dashboard.itemslist.VendorListsItem
import com.app.almawashi.data.provider.CartProvider
import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.ui.individual.itemsdetails.meatitems.MeatItemsActivity
import com.app.almawashi.utils.MeatItemsEnum
import com.app.almawashi.utils.dialogs.NotifyMeWhenAvailableDialog

/**
 * Every element of iRowList must be a SubItemsItem, RecipeListsItem or VendorListsItem; any other
 * IRow throws IllegalArgumentException in getItemViewType.
 */
class HomeCategoriesAdapter(
    private val iRowList: List<IRow>,
    private val homeActionsCallback: HomeActionsCallback,
    private val notifyMeCallBack: NotifyMeWhenAvailableDialog.NotifyMeCallBack,
    val preferenceProvider: PreferenceProvider,
    private val cartProvider: CartProvider,
    private val context: Context
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // All three types inflate item_category_products and differ only in holder class, so that
        // layout must hold tvTitle, tvSeeAll and rvProducts, plus linMain for categories.
        return when (viewType) {
            TYPE_CATEGORY -> {
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_category_products, parent, false)
                CategoryViewHolder(view)
            }
            TYPE_RECIPES -> {
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_category_products, parent, false)
                RecipesViewHolder(view)
            }
            TYPE_VENDOR -> {
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_category_products, parent, false)
                VendorsViewHolder(view)
            }
            else -> throw IllegalArgumentException()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // holder.itemViewType came from getItemViewType for this position, so each cast below
        // matches the class check made there.
        when (holder.itemViewType) {
            TYPE_CATEGORY -> {
                onBindCategoryProducts(holder, iRowList[position] as SubItemsItem)
            }
            TYPE_RECIPES -> {
                onBindRecipes(holder, iRowList[position] as RecipeListsItem)
            }
            TYPE_VENDOR -> {
                onBindVendors(holder, iRowList[position] as VendorListsItem)
            }
            else -> throw IllegalArgumentException()
        }
    }

    private fun onBindCategoryProducts(
        holder: RecyclerView.ViewHolder,
        row: SubItemsItem
    ) {
        (holder as CategoryViewHolder).also {
            it.tvTitle.text = row.categoryType
            // Best-selling sections are shown inverted: black background, white title
            if (row.isBestSelling == true) {
                holder.linMain.setBackgroundColor(ContextCompat.getColor(context, R.color.black))
                holder.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.white))
            } else {
                // A recycled holder may still carry best-selling colors, so the default colors are
                // set explicitly rather than left as inflated.
                holder.linMain.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
                holder.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.black))
            }
            // A new child adapter is built on every bind; individualItems must be non-null,
            // because casting null to a non-null List throws.
            it.rvProducts.adapter =
                CategoryProductsAdapter(
                    row.individualItems as List<IndividualItemsItem>,
                    homeActionsCallback,
                    notifyMeCallBack,
                    preferenceProvider,
                    cartProvider
                )
            // Nested scrolling is turned off so the inner list does not take over the outer list's
            // scrolling. Fixed size lets RecyclerView skip re-measuring when items change. Up to
            // 10 off-screen item views are kept for reuse.
            it.rvProducts.setNestedScrollingEnabled(false)
            it.rvProducts.setHasFixedSize(true)
            it.rvProducts.setItemViewCacheSize(10)
            it.rvProducts.setDrawingCacheEnabled(true)
            it.rvProducts.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH)
            // The !! checks run only on click, so a null categoryID, categoryTypeID or
            // categoryType throws when "see all" is tapped, not while binding.
            it.tvSeeAll.setOnClickListener {
                MeatItemsActivity.start(
                    holder.itemView.context,
                    MeatItemsEnum.CATEGORY,
                    row.categoryID!!,
                    row.categoryTypeID!!,
                    row.categoryType!!
                )
            }
        }
    }

    /**
     * Recipe sections hand item clicks and "see all" to homeActionsCallback; recipeItems must be
     * non-null for the cast.
     */
    private fun onBindRecipes(
        holder: RecyclerView.ViewHolder,
        row: RecipeListsItem
    ) {
        (holder as RecipesViewHolder).also {
            it.tvTitle.text = row.categoryName
            it.rvProducts.adapter = RecipesAdapter(row.recipeItems as MutableList<RecipeItemsItem>, homeActionsCallback)
            it.rvProducts.setNestedScrollingEnabled(false)
            it.rvProducts.setHasFixedSize(true)
            it.rvProducts.setItemViewCacheSize(10)
            it.rvProducts.setDrawingCacheEnabled(true)
            it.rvProducts.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH)
            it.tvSeeAll.setOnClickListener {
                homeActionsCallback.onSeeAllRecipes()
            }
        }
    }

    /**
     * The vendor child adapter gets only the items and no callbacks; "see all" goes to
     * homeActionsCallback.
     */
    private fun onBindVendors(
        holder: RecyclerView.ViewHolder,
        row: VendorListsItem
    ) {
        (holder as VendorsViewHolder).also {
            it.tvTitle.text = row.categoryName
            it.rvProducts.adapter = VendorsAdapter(row.vendorItems as MutableList<VendorItemsItem>)
            it.rvProducts.setNestedScrollingEnabled(false)
            it.rvProducts.setHasFixedSize(true)
            it.rvProducts.setItemViewCacheSize(10)
            it.rvProducts.setDrawingCacheEnabled(true)
            it.rvProducts.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH)
            it.tvSeeAll.setOnClickListener {
                homeActionsCallback.onSeeAllVendors()
            }
        }
    }

    /**
     * Maps the row's runtime class to its view-type constant, which onCreateViewHolder and
     * onBindViewHolder both rely on.
     */
    override fun getItemViewType(position: Int): Int {
        return when (iRowList[position]) {
            is SubItemsItem -> {
                TYPE_CATEGORY
            }
            is RecipeListsItem -> {
                TYPE_RECIPES
            }
            is VendorListsItem -> {
                TYPE_VENDOR
            }
            else -> throw IllegalArgumentException()
        }
    }

    override fun getItemCount() = iRowList.size

    /**
     * Marker interface for rows, though only the three classes checked in getItemViewType are
     * accepted.
     */
    interface IRow

    companion object {
        /**
         * The three constants must stay distinct, since each selects both a holder class and a
         * bind method.
         */
        private const val TYPE_CATEGORY = 0
        private const val TYPE_RECIPES = 1
        private const val TYPE_VENDOR = 2
    }

    /**
     * Only category holders expose linMain, because only category rows change their background
     * color.
     */
    class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(com.app.almawashi.R.id.tvTitle)
        val tvSeeAll: TextView = itemView.findViewById(R.id.tvSeeAll)
        val rvProducts: RecyclerView = itemView.findViewById(R.id.rvProducts)
        val linMain: ConstraintLayout = itemView.findViewById(R.id.linMain)
    }

    class RecipesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(com.app.almawashi.R.id.tvTitle)
        val tvSeeAll: TextView = itemView.findViewById(R.id.tvSeeAll)
        val rvProducts: RecyclerView = itemView.findViewById(R.id.rvProducts)
    }

    class VendorsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(com.app.almawashi.R.id.tvTitle)
        val tvSeeAll: TextView = itemView.findViewById(R.id.tvSeeAll)
        val rvProducts: RecyclerView = itemView.findViewById(R.id.rvProducts)
    }

}
