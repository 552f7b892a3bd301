/*
 * Shows one order item's details, collects a written reason and submits that reason as a return
 * for the item. The item arrives as a serializable intent extra that start() puts in, and onCreate
 * fills the labels, attaches the text watcher to the reason field and builds the view model. Each
 * edit of the reason re-checks whether the return button is enabled. A click sends the reason
 * through the view model, whose LiveData drives the progress bar and error toasts, and closes the
 * screen once a response arrives.
 */
package com.app.almawashi.ui.delivery.cancel

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ProgressBar

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.app.almawashi.R
import com.app.almawashi.data.model.delivery.ReturnItem
import com.app.almawashi.data.network.request.delivery.returnitem.ReturnItemRequest
import com.app.almawashi.ui.base.BaseActivity
import com.app.almawashi.ui.views.CustomButton
import com.app.almawashi.ui.views.CustomEdittext
import com.app.almawashi.ui.views.CustomTextView
import com.app.almawashi.utils.ValidationUtils

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

/**
 * Serves as its own TextWatcher for the reason field; only afterTextChanged does work, and the
 * other two callbacks are empty.
 */
class ReturnItemActivity : BaseActivity(), KodeinAware, TextWatcher {
    override val kodein by closestKodein()
    /**
     * Resolved lazily from the nearest Kodein container, so it is first read inside initViewModel.
     */
    private val viewModelFactory: ReturnItemViewModelFactory by instance()
    private lateinit var viewModel: ReturnItemViewModel

    /**
     * Assigned only when the launching intent carries the "return_items" extra, which start()
     * always puts there.
     */
    private lateinit var returnItem: ReturnItem

    /**
     * Closes the screen without sending anything; the view argument is not used.
     */
    fun onBackOrExitClick(view: View) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cancel_item)
        setHeaderTitle()
    }

    /**
     * Besides setting the title, this runs the screen's setup in order: it attaches the watcher,
     * reads the item and creates the view model, and it calls initViewModel whether or not the
     * extra was found.
     */
    private fun setHeaderTitle() {
        findViewById<CustomTextView>(R.id.tv_title).text = getString(R.string.returnitem)

        findViewById<CustomEdittext>(R.id.etReason).addTextChangedListener(this)

        val bundle = intent.extras
        if (bundle != null && bundle.containsKey("return_items")) {
            returnItem = bundle.getSerializable("return_items") as ReturnItem
            loadReturnItemsToUI()
        }

        initViewModel()
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(ReturnItemViewModel::class.java)

        // Each loading change shows or hides the spinner, so it is visible only while a request is
        // running.
        viewModel.showLoading.observe(this, Observer { isLoading ->
            val progressBar = findViewById<ProgressBar>(R.id.progressBar)
            progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        })

        viewModel.showError.observe(this, Observer {
            // A null error is ignored; any other value is shown as a toast under the fail string.
            it?.let {
                ValidationUtils.showToast(this, getString(R.string.fail), it.toString())
            }
        })

        viewModel.returnedItemLiveData.observe(this, Observer {
            // A null response is skipped, and any non-null response closes the screen.
            it ?: return@Observer
            finish()
        })
    }

    private fun loadReturnItemsToUI() {
        findViewById<CustomTextView>(R.id.tvItemName).text = returnItem.itemName
        // Numeric fields become text through string templates, so a qty of 3 displays as "3".
        findViewById<CustomTextView>(R.id.tvItemQty).text = "${returnItem.qty}"
        findViewById<CustomTextView>(R.id.tvCutType).text = returnItem.cutType
        findViewById<CustomTextView>(R.id.tvUnitPrice).text = "${returnItem.unitPrice}"
        findViewById<CustomTextView>(R.id.tvTotal).text = "${returnItem.total}"
    }

    fun onReturnItemClicked(view: View?) {
        sendItemAsReturned()
    }

    private fun sendItemAsReturned() {
        // If the item has no id, the method returns quietly and no request is made.
        val itemId = returnItem.itemId ?: return

        val request = ReturnItemRequest()
        // The reason is read when the button is clicked, so it is whatever the field holds at that
        // moment.
        request.reason = findViewById<CustomEdittext>(R.id.etReason).text.toString()

        viewModel.setOrderItemAsReturned(itemId, request)
    }

    /**
     * Re-evaluates the button after every edit of the reason field.
     */
    override fun afterTextChanged(s: Editable?) {
        setEnableOrDisableToButton()
    }

    private fun setEnableOrDisableToButton() {
        findViewById<CustomButton>(R.id.btnReturnItem).apply {
            // the reason has to be at least 10 characters long
            isEnabled = (this@ReturnItemActivity.findViewById<CustomEdittext>(R.id.etReason).text.length > 0
                    && this@ReturnItemActivity.findViewById<CustomEdittext>(R.id.etReason).text.toString().length > 9)

            // The background follows the enabled state: red when the reason can be sent, gray
            // otherwise.
            if (isEnabled) {
                background = ContextCompat.getDrawable(this@ReturnItemActivity, R.drawable.bg_button_red)
            } else {
                background = ContextCompat.getDrawable(this@ReturnItemActivity, R.drawable.bg_button_gray)
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    companion object {
        /**
         * Puts the item under the same key that setHeaderTitle reads back.
         */
        fun start(context: Context, returnItem: ReturnItem) {
            val starter = Intent(context, ReturnItemActivity::class.java)
            starter.putExtra("return_items", returnItem)
            context.startActivity(starter)
        }
    }
}
