/*
 * Lets a user return part of one corporate order item. The screen reads the CheckoutItem passed
 * in, shows its details, and offers a quantity spinner counted either by unit or by kilogram. The
 * chosen quantity and the typed reason are gathered into one ReturnItemRequest held by the
 * activity, and the return button turns on only once the reason is long enough. Tapping the button
 * hands the request to the view model, whose loading, error and result live data drive the
 * progress bar, a toast, and closing the screen. onCreate runs loadUI before initVM, so the
 * request already has its item id before any observer fires.
 */
package com.app.almawashi.ui.delivery.creturn

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.app.almawashi.R
import com.app.almawashi.data.network.request.delivery.returnitem.ReturnItemRequest
import com.app.almawashi.data.network.response.delivery.orderdetails.corporate.CheckoutItem
import com.app.almawashi.ui.base.BaseActivity
import com.app.almawashi.utils.ValidationUtils

import kotlinx.android.synthetic.main.activity_corporate_return_item.*

import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

class CorporateReturnItemActivity : BaseActivity(), KodeinAware, TextWatcher {
    override val kodein by closestKodein()
    private val viewModelFactory: CorporateReturnItemViewModelFactory by instance()
    private lateinit var viewModel: CorporateReturnItemViewModel
    private lateinit var checkoutItem: CheckoutItem

    companion object {
        /**
         * Puts the item under the "return_items" key, which loadUI reads back, so both keys must
         * stay the same.
         */
        fun start(context: Context, checkoutItem: CheckoutItem) {
            val intent = Intent(context, CorporateReturnItemActivity::class.java)
            intent.putExtra("return_items", checkoutItem)
            context.startActivity(intent)
        }
    }

    /**
     * Filled in step by step: the item id in loadUI, qtyToReturn by whichever spinner listener
     * fires, and reason at click time.
     */
    val returnItemRequest = ReturnItemRequest()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_corporate_return_item)
        loadUI()
        initVM()
    }

    private fun initVM() {
        viewModel = ViewModelProviders.of(this, viewModelFactory)
            .get(CorporateReturnItemViewModel::class.java)

        viewModel.showLoading.observe(this, Observer {
            progressBar.visibility = if (it) View.VISIBLE else View.GONE
        })

        // Null values are skipped, so only a real error shows a toast.
        viewModel.showError.observe(this, Observer {
            if (it == null) {
                return@Observer
            }
            ValidationUtils.showToast(this, getString(R.string.fail), it.toString())
        })

        // Any non-null result closes the screen, and its content is not inspected.
        viewModel.returnedItemLiveData.observe(this, Observer {
            if (it == null) return@Observer
            finish()
        })
    }

    private fun loadUI() {
        // The cast throws if the extra is missing or is not a CheckoutItem, so this screen must be
        // opened through start.
        checkoutItem =
            intent.getSerializableExtra("return_items") as CheckoutItem
        returnItemRequest.iOrderItemId = checkoutItem.cartItemId
        tv_title.text = getString(R.string.returnitem)
        tvOrderedItemName.text = checkoutItem.meatItemName
        tv_qty_per_unit.text = checkoutItem.quantityPerUnit?.toString()
        tv_qty_per_kg.text = checkoutItem.quantityByKg?.toString()
        tv_average_kg_per_unit.text = checkoutItem.averageKgPerUnit?.toString()
        tv_item_price.text = checkoutItem.price?.toString()
        tv_item_total.text = checkoutItem.totalPrice?.toString()

        // A unit quantity hides the kilogram row, and a kilogram quantity hides the unit row.
        checkoutItem.quantityPerUnit?.let {
            ll_qty_kg.visibility = View.GONE
            setQtyUnitDropdown(it)
        }

        checkoutItem.quantityByKg?.let {
            ll_qty_unit.visibility = View.GONE
            setQtyKgDropdown(it)
        }

        etReason.addTextChangedListener(this)
    }

    private fun setQtyUnitDropdown(qtyPerUnit: Int) {
        val listOfQtyInt: MutableList<Int> = ArrayList()
        // Offers 1 up to the ordered count: 3 gives [1, 2, 3], while 0 or less gives an empty
        // list.
        for (i in 1 until qtyPerUnit + 1) {
            listOfQtyInt.add(i)
        }
        spn_per_unit.adapter = ArrayAdapter(this, R.layout.spinner_item, listOfQtyInt)
        spn_per_unit.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapter: AdapterView<*>?,
                view: View?,
                spinPosition: Int,
                id: Long
            ) {
                // Converted to Double because qtyToReturn is also set from the kilogram list.
                listOfQtyInt[spn_per_unit.selectedItemPosition].toDouble().let {
                    returnItemRequest.qtyToReturn = it
                }
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }
        }

    }

    // Offers whole kilograms plus half-kilo steps strictly below the ordered weight
    private fun setQtyKgDropdown(qtyPerUnit: Double) {
        val listOfQtyDouble: MutableList<Double> = java.util.ArrayList()
        // Tracing 2.5: i=1 adds 1.0 and 1.5, i=2 adds 2.0 but not 2.5, giving [1.0, 1.5, 2.0]. A
        // weight below 1 gives an empty list.
        for (i in 1..qtyPerUnit.toInt()) {
            listOfQtyDouble.add(i.toDouble())
            if (i + 0.5 < qtyPerUnit) {
                listOfQtyDouble.add(i + 0.5)
            }
        }

        spn_per_kg.adapter = ArrayAdapter(this, R.layout.spinner_item, listOfQtyDouble)
        spn_per_kg.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapter: AdapterView<*>?,
                view: View?,
                spinPosition: Int,
                id: Long
            ) {
                // Stored as is, so the value sent is the last one selected.
                listOfQtyDouble[spn_per_kg.selectedItemPosition].let {
                    returnItemRequest.qtyToReturn = it
                }

            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }
        }

    }


    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

    }

    override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
    }

    override fun afterTextChanged(editable: Editable?) {
        setEnableOrDisableToButton()
    }

    private fun setEnableOrDisableToButton() {
        // Needs at least 10 characters: a 9-character reason keeps the button disabled and gray.
        btnReturnItem.isEnabled =
            (etReason.text.length > 0 && etReason.text.toString().length > 9)
        if (btnReturnItem.isEnabled) {
            btnReturnItem.background =
                ContextCompat.getDrawable(this@CorporateReturnItemActivity, R.drawable.bg_button_red)
        } else btnReturnItem.background =
            ContextCompat.getDrawable(this@CorporateReturnItemActivity, R.drawable.bg_button_gray)
    }

    fun onBackOrExitClick(view: View) {
        finish()
    }

    /**
     * The reason is read only here, and the quantity comes from the last spinner selection.
     */
    fun onReturnItemClicked(view: View) {
        returnItemRequest.reason = etReason.text.toString()
        viewModel.setOrderItemAsReturned(returnItemRequest)
    }

}
