/*
 * Binds one category to a list row and routes a tap on it to one of three screens. bind sets the
 * name, attaches the click listener and then picks the image. Both the tap routing and the image
 * choice branch on categoryID, with -1 reserved for the recipes entry. The stored context is used
 * only when a row is tapped, and it must be non-null at that point.
 */
package com.app.almawashi.ui.individual.dashboard.categories

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout

import com.app.almawashi.R
import com.app.almawashi.data.model.category.categories.CategoriesListsItem
import com.app.almawashi.ui.base.loadImage
import com.app.almawashi.ui.individual.itemsdetails.categoryitemcode.CategoryItemCodeActivity
import com.app.almawashi.ui.individual.itemsdetails.meatitems.MeatItemsActivity
import com.app.almawashi.ui.individual.recipes.AllRecipesActivity
import com.app.almawashi.ui.views.CustomTextView
import com.app.almawashi.utils.MeatItemsEnum
import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder

/**
 * Groupie row for one category. A tap opens the recipes screen for categoryID -1, the item-code
 * list for a category that carries item codes, and the meat items list for any other category.
 */
class CategoriesRecyclerItems(
    private val categoryListsItem: CategoriesListsItem,
    private val context: Context?,
) : Item() {
    override fun bind(viewHolder: ViewHolder, position: Int) {
        viewHolder.containerView.findViewById<CustomTextView>(R.id.tv_categories_eid_scarifice).text =
            categoryListsItem.categoryName
        // The listener is set again on each bind, so a recycled view always opens the category it
        // currently shows.
        viewHolder.containerView.findViewById<LinearLayout>(R.id.linear_layout)
            .setOnClickListener { onEachCategoryClicked(categoryListsItem) }
        updateVendorItemImage(viewHolder)
    }

    override fun getLayout(): Int = R.layout.view_categories_item

    /**
     * The item-code check comes before the null checks. A category with item codes therefore opens
     * the code list even when its type ID is null. A category without item codes whose ID, name or
     * type ID is null does nothing on tap.
     */
    private fun onEachCategoryClicked(categoryListsItem: CategoriesListsItem?) {
        categoryListsItem?.let {
            if (categoryListsItem.categoryID == -1) {
               AllRecipesActivity.start(context!!)
            } else if (!categoryListsItem.itemCodeList.isNullOrEmpty()) {
                CategoryItemCodeActivity.start(context!!, categoryListsItem)
            } else {
                if (categoryListsItem.categoryID != null && categoryListsItem.categoryName != null && categoryListsItem.categoryTypeID != null) {
                    MeatItemsActivity.start(
                        context!!,
                        MeatItemsEnum.CATEGORY,
                        categoryListsItem.categoryID!!,
                        categoryListsItem.categoryTypeID!!,
                        categoryListsItem.categoryName!!
                    )
                }
            }
        }
    }

    private fun updateVendorItemImage(viewHolder: ViewHolder) {
        // The IDs -1, 2, 3 and 4 get bundled mipmap images and ignore categoryLogoPath. For
        // example, ID 3 shows the livestock image even when it has a logo path. Every other ID
        // loads its logo from the path.
        when {
            categoryListsItem.categoryID == -1 -> {
                viewHolder.containerView.findViewById<ImageView>(R.id.img_categories)
                    .setImageResource(R.mipmap.recipe)
            }

            categoryListsItem.categoryID == 3 -> {
                viewHolder.containerView.findViewById<ImageView>(R.id.img_categories)
                    .setImageResource(R.mipmap.livestock)
            }

            categoryListsItem.categoryID == 4 -> {
                viewHolder.containerView.findViewById<ImageView>(R.id.img_categories)
                    .setImageResource(R.mipmap.muslim)
            }

            categoryListsItem.categoryID == 2 -> {
                viewHolder.containerView.findViewById<ImageView>(R.id.img_categories)
                    .setImageResource(R.mipmap.heart)
            }

            else -> {
                val headerItemImage: ImageView =
                    viewHolder.containerView.findViewById(R.id.img_categories)
                // With no logo path, nothing is loaded and the view's image is cleared.
                val imageUrl = categoryListsItem.categoryLogoPath ?: run {
                    // Clearing matters because row views are recycled; without it, an image from
                    // an earlier row could stay visible.
                    headerItemImage.setImageDrawable(null)
                    return
                }
                headerItemImage.loadImage(imageUrl)
            }
        }
    }
}
