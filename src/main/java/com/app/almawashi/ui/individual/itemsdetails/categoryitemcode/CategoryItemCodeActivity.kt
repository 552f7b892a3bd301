/*
 * Shows the item codes of one category as a vertical list. It reads a serialized
 * `CategoriesListsItem` from the launching intent and turns each of its item codes into one
 * Groupie row. The view model is created and observed first, and the intent data is read after
 * that. The activity is registered on the default EventBus while it exists and finishes itself
 * when an `OpenCartHelper` event is posted. `start()` writes the extra under the same key that
 * `getIntentData()` reads.
 */
package com.app.almawashi.ui.individual.itemsdetails.categoryitemcode

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.almawashi.R
import com.app.almawashi.data.model.category.categories.CategoriesListsItem
import com.app.almawashi.data.model.category.categories.ItemCodeListItem
import com.app.almawashi.ui.base.BaseActivity
import com.app.almawashi.utils.OpenCartHelper
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.kotlinandroidextensions.ViewHolder
import kotlinx.android.synthetic.main.activity_itemcode_addressbook_orderhistory.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance
import java.io.Serializable

class CategoryItemCodeActivity : BaseActivity(), KodeinAware {

    override val kodein: Kodein by closestKodein()

    /**
     * Resolved lazily from Kodein on first access, which happens when the view model is built in
     * `setTitleHeaderNames()`.
     */
    private val categoryItemCodeFactory: CategoryItemCodeViewModelFactory by instance()
    private lateinit var viewModel: CategoryItemCodeViewModel
    private lateinit var groupAdapter: GroupAdapter<ViewHolder>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_itemcode_addressbook_orderhistory)
        setTitleHeaderNames()

        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // call from crashing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

    }

    private fun setTitleHeaderNames() {
        tv_title.text = getString(R.string.itemcode)
        // A factory is needed because the view model's constructor takes a repository, and the
        // provider returns the same instance for this activity across configuration changes.
        viewModel = ViewModelProviders.of(this, categoryItemCodeFactory).get(
            CategoryItemCodeViewModel::class.java
        )
        initViewModel()

    }

    private fun initViewModel() {
        viewModel.showLoading.observe(this, Observer { })

        // Every error message posted by the view model is shown as a long toast.
        viewModel.showError.observe(this, Observer {
            Toast.makeText(
                this,
                it?.toString(),
                Toast.LENGTH_LONG
            ).show()
        })

        viewModel.getCategoryItemCodeList.observe(this, Observer { })
        getIntentData()
    }

    /**
     * Precondition: when extras exist they must hold a `CategoriesListsItem` under
     * "category_item", or the cast fails. With no extras at all, the list is simply left without
     * an adapter.
     */
    private fun getIntentData() {
        val bundle = intent.extras
        if (bundle != null) {
            val item = bundle.getSerializable("category_item") as CategoriesListsItem
            val list = item.itemCodeList
            // A null or empty code list means no adapter is set and the screen stays blank.
            if (list != null && list.isNotEmpty()) {
                setCodeItemsRecyclerAdapter(list)
            }
        }
    }

    /**
     * Each call builds a new adapter, so rows from an earlier call are replaced rather than
     * appended.
     */
    private fun setCodeItemsRecyclerAdapter(cartItems: List<ItemCodeListItem>) {
        groupAdapter = GroupAdapter<ViewHolder>().apply {
            addAll(cartItems.toRecyclerCartList())
        }
        rv_item_code.apply {
            layoutManager = LinearLayoutManager(this@CategoryItemCodeActivity)
            adapter = groupAdapter
        }
    }

    /**
     * Maps each code to one row, keeping the list order. For example, three codes give three rows.
     */
    private fun List<ItemCodeListItem>.toRecyclerCartList(): List<ItemCodeRecyclerItems> {
        return this.map { menuItem ->
            ItemCodeRecyclerItems(menuItem)
        }
    }

    fun onBackOrExitClick(view: View) {
        this.finish()
    }

    fun onFilterClicked(view: View) {

    }

    /**
     * Any posted `OpenCartHelper` closes this screen, and it is delivered on the main thread so
     * that `finish()` runs there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(openCartHelper: OpenCartHelper) {
        this.finish()

    }

    override fun onDestroy() {
        super.onDestroy()
        // This matches the registration in `onCreate`, so the bus no longer holds this activity or
        // delivers events to it after it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * The extra key here must stay identical to the one read in `getIntentData()`.
         */
        fun start(context: Context, categoryItem: CategoriesListsItem) {
            context.startActivity(Intent(context, CategoryItemCodeActivity::class.java).apply {
                putExtra("category_item", categoryItem as Serializable)
            })
        }
    }
}
