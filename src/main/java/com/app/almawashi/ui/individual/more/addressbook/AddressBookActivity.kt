/*
 * Shows the user's saved addresses in a list and lets them add, edit or delete entries. onCreate
 * creates the view model and observes its LiveData, and onResume requests the address book for the
 * stored user_id. Each response replaces the list adapter and is also kept in allUserAddressList.
 * Deleting the default address first picks another address's city into pendingCityId, and that
 * city is written to preferences as city_id only when the delete response carries a message, after
 * which the book is reloaded. Add and edit both open AddAddressBookActivity.
 */
package com.app.almawashi.ui.individual.more.addressbook

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.app.almawashi.R
import com.app.almawashi.data.model.addressbook.AddressBookItem
import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.ui.base.BaseActivity
import com.app.almawashi.utils.ValidationUtils
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.ViewHolder
import kotlinx.android.synthetic.main.activity_itemcode_addressbook_orderhistory.*
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

class AddressBookActivity : BaseActivity(), KodeinAware, AddressBookCallback {

    override val kodein by closestKodein()
    private val preferenceProvider: PreferenceProvider by instance()
    private val addressBookViewModelFactory: AddressBookViewModelFactory by instance()
    private var addressBookAdapter: GroupAdapter<ViewHolder>? = null
    private lateinit var viewModel: AddressBookViewModel
    private var allUserAddressList = mutableListOf<AddressBookItem>()
    /**
     * City to store as city_id once the pending delete succeeds; null leaves the stored city
     * untouched.
     */
    private var pendingCityId: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_itemcode_addressbook_orderhistory)
        initViewModel()
        setTitleHeaderNames()
    }

    private fun initViewModel() {
        // Must run in onCreate, because onResume calls viewModel and reads this lateinit field.
        viewModel = ViewModelProviders.of(this, addressBookViewModelFactory)
            .get(AddressBookViewModel::class.java)
        viewModel.showLoading.observe(this, Observer {
            findViewById<ProgressBar>(R.id.addressbookProgressBar).visibility =
                if (it) View.VISIBLE else View.GONE
        })
        viewModel.showError.observe(this, Observer {
            // A null error shows no toast.
            if (it == null) return@Observer
            ValidationUtils.showToast(this, getString(R.string.fail), it.toString())
        })
        viewModel.userAddressBookResponseLiveData.observe(this, Observer { userAddressBook ->
            if (userAddressBook == null) return@Observer
            // A null payload leaves the shown list and allUserAddressList as they were.
            userAddressBook.payload?.let { it ->
                onUserAddressBookReceived(it)
                // The payload list itself is kept; onRemoveItem later reads its first other entry to
                // choose the next stored city.
                allUserAddressList = it as MutableList<AddressBookItem>
            }
        })
        viewModel.deleteAddressResponseLiveData.observe(this, Observer { deletedAddress ->
            if (deletedAddress == null) return@Observer
            // A response without a message does nothing here: no toast, no city change and no
            // reload.
            deletedAddress.message?.let { message ->
                ValidationUtils.showToast(this, getString(R.string.success), message)
                // Example: deleting default address A from [A (city 3), B (city 7)] makes
                // pendingCityId 7, which is stored here as city_id.
                pendingCityId?.let { preferenceProvider.putInt("city_id", it) }
                // Cleared so the chosen city is written at most once per delete.
                pendingCityId = null
                // Reloads with the same key as onResume, using 0 when no user_id is stored.
                viewModel.getUserAddressBook(preferenceProvider.getInt("user_id", 0))
            }

        })
    }

    private fun onUserAddressBookReceived(addressList: List<AddressBookItem>) {
        // A new adapter is built for every response, with this activity receiving the edit and
        // remove clicks.
        rv_item_code.adapter =
            AddressBookListAdapter(
                this,
                addressList,
                this
            )
    }

    private fun List<AddressBookItem>.toRecyclerAddressList(): List<AddressBookRecyclerItem> {
        return this.map {
            AddressBookRecyclerItem(it, this@AddressBookActivity)
        }
    }

    private fun setTitleHeaderNames() {
        tv_title.text = getString(R.string.more_address_book)
        tv_title_action.visibility = View.VISIBLE
        tv_title_action.text = getString(R.string.add)
        setArrowForwardForAr()
    }

    @Suppress("UNUSED_PARAMETER")
    fun onTitleActionClicked(view: View) {
        AddAddressBookActivity.start(this)
    }

    fun onBackOrExitClick(view: View) {
        finish()
    }

    override fun onEditItem(addressBookItem: AddressBookItem) {
        AddAddressBookActivity.start(this, addressBookItem)
    }

    /**
     * For the default address, city_id is taken from the first other address in
     * allUserAddressList, and it is stored only once the delete succeeds.
     */
    override fun onRemoveItem(addressBookItem: AddressBookItem) {
        // Clears any city chosen for an earlier delete that never got a message back.
        pendingCityId = null
        if (addressBookItem.isDefaultAddress == true) {
            if (allUserAddressList.isNotEmpty()) {
                // Gives null when no other entry has a different id, so city_id is not changed.
                pendingCityId = allUserAddressList.firstOrNull { it.id != addressBookItem.id }?.cityId
            }
            // An item with a null id sends no delete request.
            addressBookItem.id?.let { viewModel.deleteAddress(it) }
        } else {
            addressBookItem.id?.let { viewModel.deleteAddress(it) }
        }
    }

    companion object{
        fun start(context: Context){
            context.startActivity(Intent(context, AddressBookActivity::class.java))
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to this screen, so addresses added or edited in
        // AddAddressBookActivity show up.
        viewModel.getUserAddressBook(preferenceProvider.getInt("user_id", 0))

    }
}
