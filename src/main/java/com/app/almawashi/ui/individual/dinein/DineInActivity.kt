/*
 * Shows a three-column grid of dine-in restaurants loaded through DineInViewModel, with a separate
 * banner above it for the entry flagged as the top restaurant. onCreate sets the layout and then
 * calls setTitleHeaderNames, which calls initViewModel before it picks the close icon.
 * initViewModel attaches the loading, error and list observers and then starts the fetch. Taps on
 * the banner and on grid cells all end in onDineInItemClick, which opens a bottom dialog when the
 * item has a description and otherwise opens its website link in an external app.
 */
package com.app.almawashi.ui.individual.dinein

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.RelativeLayout

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager

import com.app.almawashi.R
import com.app.almawashi.data.network.response.individual.DineInRestaurantListPayloadItem
import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.ui.base.BaseActivity
import com.app.almawashi.ui.base.loadImage
import com.app.almawashi.ui.individual.more.WebviewActivity
import com.app.almawashi.utils.ValidationUtils
import com.app.almawashi.utils.dialogs.OnDineInItemCallBack
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.kotlinandroidextensions.ViewHolder

import kotlinx.android.synthetic.main.activity_dine_in.*
import kotlinx.android.synthetic.main.view_bs_dine_in_popup.*

import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

class DineInActivity : BaseActivity(), KodeinAware, OnDineInItemCallBack {
    override val kodein by closestKodein()
    private val viewModelFactory: DineInViewModelFactory by instance()
    private val preferenceProvider: PreferenceProvider by instance()
    /**
     * A new Dialog is assigned on every call to displayDineInDialog, and the field is only read
     * after that assignment.
     */
    private lateinit var dineInDialog: Dialog
    private lateinit var viewModel: DineInViewModel

    companion object {
        fun start(
            context: Context
        ) {
            val intent = Intent(context, DineInActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dine_in)
        setTitleHeaderNames()
    }

    private fun setTitleHeaderNames() {
        tv_title.text = getString(R.string.dine_in_almawashi)
        initViewModel()
        // The language defaults to "EN" when nothing is stored; only "AR" swaps the icon to the
        // next-arrow, so the back icon points the other way in right-to-left text.
        if (preferenceProvider.getString(
                "device_language",
                "EN"
            ) == "AR"
        ) {
            img_close.setImageResource(R.drawable.ic_arrow_next)
        } else {
            img_close.setImageResource(R.drawable.ic_arrow_previous)
        }
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(DineInViewModel::class.java)
        viewModel.showLoading.observe(this, Observer {
            progressBarDineIn.visibility = if (it!!) View.VISIBLE else View.GONE
        })

        // A null error is ignored; any other message is shown in a toast with the generic fail
        // title.
        viewModel.showError.observe(this, Observer {
            it?.let { string ->
                ValidationUtils.showToast(this, getString(R.string.fail), string)
            } ?: return@Observer
        })

        // A null response is ignored. A null or empty payload shows the no-result text and hides
        // the grid.
        viewModel.dineInRestaurantListLiveData.observe(this, Observer { dineInRestaurant ->
            dineInRestaurant?.let { dineInRestaurantList ->
                val restaurantList = dineInRestaurantList.payload
                if (!restaurantList.isNullOrEmpty()) {
                    tvNoResult.visibility = View.VISIBLE.let { View.GONE }
                    rvDineIn.visibility = View.VISIBLE
                    // The top restaurant gets its own banner; the others go into the grid.
                    val almaFilterCheck = restaurantList.filter {
                        it.isTopRestaurant == true
                    }
                    // Only the first flagged item feeds the banner, and its image is loaded only
                    // when its top image path is non-empty.
                    if (almaFilterCheck.isNotEmpty() && almaFilterCheck[0].isTopRestaurant!!) {
                        if (!almaFilterCheck[0].topMobileImagePath.isNullOrEmpty()) {
                            imgAlma.loadImage(almaFilterCheck[0].topMobileImagePath!!)
                            imgAlma.adjustViewBounds = true
                        }
                    }
                    // The listener is set even when no item is flagged; a tap then finds no first
                    // item and does nothing.
                    linAlma.setOnClickListener {
                        almaFilterCheck.firstOrNull()?.let { onDineInItemClick(it) }
                    }
                    val restaurantFilterCheck = restaurantList.filter {
                        it.isTopRestaurant == false
                    }
                    // Every emission builds a new adapter and layout manager, so the grid is
                    // rebuilt and not diffed.
                    onRestaurantListReceived(restaurantFilterCheck.toRecyclerRestaurantList())
                } else {
                    tvNoResult.visibility = View.VISIBLE
                    rvDineIn.visibility = View.GONE
                }
            } ?: return@Observer
        })
        // Called last, after all three observers are attached.
        viewModel.getRestaurantListAsync()
    }

    private fun List<DineInRestaurantListPayloadItem>.toRecyclerRestaurantList(): List<DineInRecyclerItems> {
        return this.map {
            DineInRecyclerItems(
                it,
                this@DineInActivity
            )
        }
    }

    private fun onRestaurantListReceived(restaurantList: List<DineInRecyclerItems>) {
        val groupAdapter = GroupAdapter<ViewHolder>().apply {
            addAll(restaurantList)
        }


        rvDineIn.apply {
            layoutManager = GridLayoutManager(this@DineInActivity, 3)
            adapter = groupAdapter
        }
    }

    fun onBackOrExitClick(view: View) {
        finish()
    }

    private fun displayDineInDialog(dineInRestaurantItem: DineInRestaurantListPayloadItem) {
        dineInDialog = Dialog(this, R.style.FullWidthDialog)
        dineInDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dineInDialog.window?.setLayout(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        dineInDialog.window?.setGravity(Gravity.BOTTOM)
        dineInDialog.setContentView(R.layout.view_bs_dine_in_popup)
        // Null title, description or image leaves the layout's default content in the dialog.
        dineInRestaurantItem.title?.let { dineInName ->
            dineInDialog.tvItemName.text = dineInName
        }
        dineInRestaurantItem.description?.let { dineInDescription ->
            dineInDialog.tvItemDescription.text = dineInDescription
        }
        dineInRestaurantItem.imagePath?.let { dineInImage ->
            if (dineInImage != "") {
                dineInDialog.imgItem.loadImage(dineInImage)
            }
        }
        // The button is shown only when a link exists.
        if (dineInRestaurantItem.websiteLink != null) {
            dineInDialog.relVisitWebsite.visibility = View.VISIBLE
        } else {
            dineInDialog.relVisitWebsite.visibility = View.GONE
        }
        // Opening the web view also needs a non-null title; without one, the tap only dismisses
        // the dialog.
        dineInDialog.relVisitWebsite.setOnClickListener {
            dineInRestaurantItem.websiteLink?.let { websiteLink ->
                dineInRestaurantItem.title?.let {
                    WebviewActivity.start(this, websiteLink, it)
                }
            }
            dineInDialog.dismiss()
        }
        dineInDialog.imgClose.setOnClickListener {
            dineInDialog.dismiss()
        }
        dineInDialog.show()
    }

    override fun onDineInItemClick(dineInRestaurantItem: DineInRestaurantListPayloadItem) {
        // Items with a description get the in-app dialog. Those without one go straight to an
        // external viewer, and only when they have a link.
        if (dineInRestaurantItem.description != null) {
            displayDineInDialog(dineInRestaurantItem)
        } else {
            displayItemInWebView(dineInRestaurantItem)
        }
    }

    private fun displayItemInWebView(dineInRestaurantItem: DineInRestaurantListPayloadItem) {
        // With a null link, the tap does nothing.
        dineInRestaurantItem.websiteLink?.let { websiteLink ->
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(websiteLink)
            // If no installed app can handle the URI, the exception is swallowed and nothing
            // visible happens.
            try { startActivity(intent) } catch (e: ActivityNotFoundException) { }
        }
    }
}
