/*
 * Displays one recipe passed in through the launch intent: its name, image and HTML description,
 * with buttons to enlarge the image, open its ingredient list, or close. start puts the recipe
 * under the "recipe_item" key, and handleUI reads it back in onCreate and fills the views. The
 * screen also listens on the default EventBus, registering in onCreate and unregistering in
 * onDestroy, and finishes itself whenever a CloseRecipeHelper event is posted.
 */
package com.app.almawashi.ui.individual.dashboard.home.recipe

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView

import com.app.almawashi.R
import com.app.almawashi.data.model.dashboard.itemslist.RecipeItemsItem
import com.app.almawashi.ui.base.BaseActivity
import com.app.almawashi.ui.base.loadImage
import com.app.almawashi.ui.individual.itemsdetails.dashboarddetails.FullScreenImageActivity
import com.app.almawashi.ui.individual.itemsdetails.meatitems.MeatItemsActivity
import com.app.almawashi.ui.views.CustomTextView
import com.app.almawashi.utils.CloseRecipeHelper
import com.app.almawashi.utils.MeatItemsEnum

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ViewRecipeActivity : BaseActivity() {

    /**
     * Set only by handleUI when the intent carries the recipe; the click handlers read it
     * afterwards.
     */
    private lateinit var recipeItem: RecipeItemsItem

    companion object {
        fun start(context: Context, recipeItem: RecipeItemsItem) {
            val intent = Intent(context, ViewRecipeActivity::class.java)
            // The recipe travels as a Serializable extra, the form handleUI reads back with
            // getSerializable.
            intent.putExtra("recipe_item", recipeItem)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_recipe)

        handleUI()

        registerEventBus()
    }

    private fun registerEventBus() {
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun handleUI() {
        intent.extras?.let { args ->
            if (args.containsKey("recipe_item")) {
                recipeItem = args.getSerializable("recipe_item") as RecipeItemsItem

                val tvTitle: CustomTextView = findViewById(R.id.tv_title)
                tvTitle.text = recipeItem.recipeName

                val tvRecipeName: CustomTextView = findViewById(R.id.tv_recipe_name)
                tvRecipeName.text = recipeItem.recipeName

                if (recipeItem.logoAttachPath != null) {
                    val imgRecipe: ImageView = findViewById(R.id.img_recipe)
                    imgRecipe.loadImage(recipeItem.logoAttachPath!!)
                }

                val tvRecipeDescription: CustomTextView = findViewById(R.id.tv_recipe_description)
                tvRecipeDescription.text = Html.fromHtml(
                    recipeItem.recipeDescription?.let { formattedHtml(it) } ?: ""
                )
            }
        }
    }

    // Older platforms don't render list tags, so turn list items into bulleted paragraphs
    private fun formattedHtml(html: String): String {
        // On versions before N the list tags are stripped and each item becomes its own bulleted
        // paragraph, so "<ul><li>Salt</li></ul>" turns into "<p>• Salt</p>"; from N on the HTML
        // passes through unchanged.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            html.replace("<ul>", "")
                .replace("</ul>", "")
                .replace("<li>", "<p>• ")
                .replace("</li>", "</p>")
        } else {
            html
        }
    }

    /**
     * Its View parameter matches the form Android needs for a method named in a layout's onClick
     * attribute; a recipe without a logo path does nothing.
     */
    fun onOpenImage(view: View) {
        if (recipeItem.logoAttachPath != null) {
            FullScreenImageActivity.start(this, recipeItem.logoAttachPath!!)
        }
    }

    fun onViewIngredientList(view: View) {
        // Opens the item screen in RECIPE mode for this recipe's id and name, with -1 in the same
        // slot VendorsAdapter uses.
        MeatItemsActivity.start(
            this,
            MeatItemsEnum.RECIPE,
            recipeItem.id!!,
            -1,
            recipeItem.recipeName!!
        )
    }

    fun onBackOrExitClick(view: View) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(closeRecipeHelper: CloseRecipeHelper) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
