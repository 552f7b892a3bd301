/*
 * Shows recipes in a list, with an optional loading row at the end for paging. addLoading and
 * removeLoading add or drop a placeholder item and set the flag that getItemViewType reads, so
 * onCreateViewHolder inflates the loading layout for the last position while the flag is on.
 * Binding fills each recipe row and sends its Read more tap to the HomeActionsCallback.
 */
package com.app.almawashi.ui.individual.dashboard.home

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.app.almawashi.R
import com.app.almawashi.data.model.dashboard.itemslist.RecipeItemsItem
import com.app.almawashi.ui.base.BaseViewHolder
import com.app.almawashi.ui.base.loadImage
import com.app.almawashi.ui.individual.itemsdetails.meatitems.CartItemAdapter

class RecipesAdapter(
    private val iRowList: MutableList<RecipeItemsItem>,
    private val homeActionsCallback: HomeActionsCallback
) : RecyclerView.Adapter<BaseViewHolder>() {
    private val VIEW_TYPE_NORMAL = 1
    private var VIEW_TYPE_LOADING = 0
    private var isLoaderVisible = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return if (viewType == VIEW_TYPE_NORMAL) {
            RecipesViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_recipes, parent, false)
            )
        } else {
            ProgressHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_loading, parent, false)
            )
        }
    }

    override fun getItemCount(): Int {
        return iRowList.size
    }

    /**
     * With the flag on, only the last position is the loading row: with 3 recipes plus the
     * placeholder, position 3 gets VIEW_TYPE_LOADING and positions 0 to 2 get VIEW_TYPE_NORMAL.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isLoaderVisible) {
            if (position == iRowList.size - 1) VIEW_TYPE_LOADING else VIEW_TYPE_NORMAL
        } else VIEW_TYPE_NORMAL
    }

    // Appends an empty placeholder item that is shown as the loading row
    fun addLoading() {
        isLoaderVisible = true
        // Adding to the backing list keeps getItemCount in step, so the new row lands at the last
        // index.
        iRowList.add(RecipeItemsItem())
        notifyItemInserted(iRowList.size - 1)
    }

    /**
     * Drops whatever sits last, so it expects the placeholder from addLoading to still be the
     * final entry; call it before appending the next page.
     */
    fun removeLoading() {
        isLoaderVisible = false
        val position: Int = iRowList.size - 1
        iRowList.removeAt(position)
        notifyItemRemoved(position)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is RecipesViewHolder) {
            val item = iRowList[position]

            holder.tvProductName.text = item.recipeName
            // A null description binds as empty text instead of reaching Html.fromHtml.
            holder.tvProductdescription.text = Html.fromHtml(item.recipeDescription ?: "")

            holder.ivProduct.loadImage(item.logoAttachPath!!)

            // The listener is set again on every bind, so a recycled row reports the recipe it now
            // shows.
            holder.btnReadMore.setOnClickListener {
                homeActionsCallback.onRecipeReadMore(item)
            }
        } else if (holder is CartItemAdapter.ProgressHolder) {

        }
    }

    class RecipesViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val ivProduct: ImageView = itemView.findViewById(R.id.ivProduct)
        val tvProductName: TextView = itemView.findViewById(R.id.tvProductName)
        val tvProductdescription: TextView = itemView.findViewById(R.id.tvProductdescription)
        val btnReadMore: Button = itemView.findViewById(R.id.btnReadMore)

        override fun clear() {}
    }

    class ProgressHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun clear() {}
    }
}
