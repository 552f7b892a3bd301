/*
 * Shows a recipe's image, name and description in a dialog. The view button opens
 * MeatItemsActivity for that recipe and closes the dialog, while the close button only dismisses
 * it.
 */
package com.app.almawashi.utils.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.widget.ImageView
import com.app.almawashi.R
import com.app.almawashi.data.model.dashboard.itemslist.RecipeItemsItem
import com.app.almawashi.ui.base.loadImage
import com.app.almawashi.ui.individual.itemsdetails.meatitems.MeatItemsActivity
import com.app.almawashi.utils.MeatItemsEnum
import kotlinx.android.synthetic.main.dialog_recipe_readmore.*

class RecipeReadMoreDialog(
    context: Context, private val recipeItemsItem: RecipeItemsItem
) :
    Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_recipe_readmore)

        //set recipe image
        recipeItemsItem.logoAttachPath?.let {
            // Runs only when logoAttachPath is non-null, so a recipe without one leaves the image
            // view untouched.
            val itemImage: ImageView = findViewById(R.id.ivItem)
            itemImage.loadImage(it)
        }

        tvItemName.text = recipeItemsItem.recipeName
        tvItemDescription.text = recipeItemsItem.recipeDescription

        btnViewMeatList.setOnClickListener {
            // Passes MeatItemsEnum.RECIPE with the recipe id and name, so both must be non-null
            // because !! throws otherwise.
            MeatItemsActivity.start(
                context,
                MeatItemsEnum.RECIPE,
                recipeItemsItem.id!!,
                -1,
                recipeItemsItem.recipeName!!

            )
            // The dialog closes once the list has been launched, so it does not remain over the
            // screen that opened it.
            dismiss()
        }

        btnClose.setOnClickListener {
            dismiss()
        }
    }
}
