/*
 * Lets the user narrow a product listing by meat type, cut type, vendor and country of origin,
 * then passes the chosen filter to MeatItemsActivity. The launch extras decide which ids seed one
 * FilterResultsItems record, and every later pick writes into that record. getFilterRequestData
 * turns the record into server requests. Loading runs as a chain through the view model: meat
 * types load first, the first one is auto-selected, its cut types are fetched, that reply requests
 * vendors, and the vendor reply requests countries. Each change row opens a bottom sheet whose
 * rows carry an index (1 country, 2 cut type, 3 vendor) that tells getSelectedItemId which field
 * to set.
 */
package com.app.almawashi.ui.individual.filterby

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.almawashi.R
import com.app.almawashi.data.model.filter.FilterCommonItems
import com.app.almawashi.data.model.filter.FilterResultsItems
import com.app.almawashi.data.network.request.individual.filter.FilterRequest
import com.app.almawashi.data.network.response.individual.AnimalMeatTypesResponse
import com.app.almawashi.data.network.response.individual.MeatTypePayloadItem
import com.app.almawashi.data.network.response.individual.filter.countryorigin.FilterCountryOriginResponse
import com.app.almawashi.data.network.response.individual.filter.countryorigin.PayloadCountryOriginItem
import com.app.almawashi.data.network.response.individual.filter.cuttype.FilterCutTypeResponse
import com.app.almawashi.data.network.response.individual.filter.cuttype.PayloadCutTypeItem
import com.app.almawashi.data.network.response.individual.filter.vendorlist.FilterVendorListResponse
import com.app.almawashi.data.network.response.individual.filter.vendorlist.PayloadVendorItem
import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.ui.base.BaseActivity
import com.app.almawashi.ui.base.loadImage
import com.app.almawashi.ui.individual.itemsdetails.meatitems.MeatItemsActivity
import com.app.almawashi.ui.views.CustomTextView
import com.app.almawashi.utils.MeatItemsEnum
import com.app.almawashi.utils.OpenCartHelper
import com.app.almawashi.utils.ValidationUtils
import com.app.almawashi.utils.dialogs.AnimalMeatTypeCallback
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder

import kotlinx.android.synthetic.main.activity_category_filter_by.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

import st.lowlevel.storo.Storo

/**
 * Implements AnimalMeatTypeCallback so the meat type adapter, which receives this activity as its
 * callback, can report taps through onMeatTypeClicked.
 */
class FilterByActivity : BaseActivity(), KodeinAware, AnimalMeatTypeCallback {

    override val kodein by closestKodein()
    /**
     * Kodein's instance() delegates resolve lazily, so the factory and preferences are only looked
     * up once onCreate first uses them.
     */
    private val viewModelFactory: FilterByViewModelFactory by instance()
    private val preferenceProvider: PreferenceProvider by instance()

    private lateinit var viewModel: FilterByViewModel
    private var selectedMeatIndex = 0
    private var _vendorsList: MutableList<PayloadVendorItem> = mutableListOf()
    private var _countryOriginList: MutableList<PayloadCountryOriginItem> = mutableListOf()
    private var allCutTypeList: MutableList<PayloadCutTypeItem> = mutableListOf()
    /**
     * Rows of the bottom sheet currently on screen; replaced each time a sheet opens.
     */
    private var _filterCommonItemsList: List<FilterCommonItems> = mutableListOf()
    private lateinit var animalMeatTypesAdapter: AnimalMeatTypesAdapter
    /**
     * Stays empty when the shorter start overload launched the screen, since that overload sends
     * no title extra.
     */
    private var _title = ""
    /**
     * The single record of the user's choices; request building reads it, and onShowResultClicked
     * saves it and hands it to MeatItemsActivity.
     */
    private var filterResultItems = FilterResultsItems()
    private var isFromDashboard: Boolean = false
    private lateinit var filterCommonItems: FilterCommonItems
    /**
     * Accumulator shared with setSelectedItemsToList, which appends to it and returns it;
     * setDataToAdapter clears it before each sheet.
     */
    private var itemsList: MutableList<FilterCommonItems> = mutableListOf()
    /**
     * Id from the meat_item_id extra; for vendor listings it is also the vendor id restored by a
     * reset and by a meat type tap.
     */
    private var itemId: Int = 0
    private var specialId: Int = 0
    /**
     * Cut types of the selected meat type, headed by an All entry with id 0; rebuilt each time the
     * cut type sheet opens.
     */
    private var cutTypeList: MutableList<PayloadCutTypeItem> = mutableListOf()
    private var isAlreadyFiltered = true
    private var meatList = mutableListOf<MeatTypePayloadItem>()
    /**
     * Holds a meat type id, not a position; it stays -1 until the first meat type list arrives.
     */
    private var selectedMeatType = -1
    /**
     * Null when the shorter start overload was used, which getIntentData treats as a category
     * listing.
     */
    private var meatEnum: MeatItemsEnum? = null


    companion object {
        /**
         * Full launch: the enum decides how getIntentData reads catId and specialId, and the title
         * becomes the result screen's title.
         */
        fun start(
            context: Context,
            catId: Int,
            specialId: Int,
            title: String,
            meatItemsEnum: MeatItemsEnum,
            isFromDashboard: Boolean,
            searchKey: String
        ) {
            val intent = Intent(context, FilterByActivity::class.java)
            intent.putExtra("meat_item_id", catId)
            intent.putExtra("special_cat_id", specialId)
            intent.putExtra("meat_item_title", title)
            intent.putExtra("filter", isFromDashboard)
            intent.putExtra("meat_item_enum", meatItemsEnum)
            intent.putExtra("meat_item_search_key", searchKey)
            context.startActivity(intent)
        }

        /**
         * Short launch with no title and no enum, so the ids are read as a category and special
         * category.
         */
        fun start(
            context: Context,
            catId: Int,
            specialId: Int,
            isFromDashboard: Boolean,
            searchKey: String
        ) {
            val intent = Intent(context, FilterByActivity::class.java)
            intent.putExtra("meat_item_id", catId)
            intent.putExtra("special_cat_id", specialId)
            intent.putExtra("filter", isFromDashboard)
            intent.putExtra("meat_item_search_key", searchKey)
            context.startActivity(intent)
        }
    }

    /**
     * The bottom sheet view and dialog are replaced every time a change row is tapped, so these
     * fields only ever point at the latest sheet.
     */
    private var bottomSheetLayout: View? = null
    private var layoutManager: LinearLayoutManager? = null
    private var mBottomSheetDialog: BottomSheetDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category_filter_by)

        viewModel =
            ViewModelProviders.of(this, viewModelFactory).get(FilterByViewModel::class.java)
        // getIntentData also starts the observers and the whole load chain, but only when the
        // intent has extras; without extras the screen stays empty.
        getIntentData()
        checkMeatTypes()
        // EventBus rejects a second registration of the same subscriber, so the check keeps a
        // repeated onCreate path from throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun checkMeatTypes() {
        preferenceProvider.getCountryCode()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Paired with the registration in onCreate so the bus holds no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Any OpenCartHelper posted on the default bus closes this screen; the event's contents are
     * ignored and delivery is on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(openCartHelper: OpenCartHelper) {
        finish()
    }

    private fun getIntentData() {
        val data = intent.extras
        data?.let {
            if (data.containsKey("meat_item_title")) {
                _title = data.getString("meat_item_title")!!
            }
            if (data.containsKey("filter")) {
                isFromDashboard = data.getBoolean("filter")
            }
            if (data.containsKey("meat_item_search_key")) {
                filterResultItems.searchkey = data.getString("meat_item_search_key")!!
            }
            // Ids are read by enum. An intent without the enum, as sent by the shorter start
            // overload, has its ids read as a category and special category.
            if (data.containsKey("meat_item_enum")) {
                meatEnum = data.get("meat_item_enum") as MeatItemsEnum
            }
            // Example: a VENDOR launch with catId 12 and specialId 3 gives itemId 12 and
            // specialCatId 3, and vendorId becomes 12 while it is still 0.
            when (meatEnum) {
                MeatItemsEnum.CATEGORY, null -> {
                    itemId = data.getInt("meat_item_id")
                    specialId = data.getInt("special_cat_id")
                    filterResultItems.categoryId = data.getInt("meat_item_id")
                    filterResultItems.specialCatId = data.getInt("special_cat_id")
                }
                MeatItemsEnum.RECIPE -> {
                    itemId = data.getInt("meat_item_id")
                    filterResultItems.recipeId = data.getInt("meat_item_id")
                }
                MeatItemsEnum.VENDOR -> {
                    specialId = data.getInt("special_cat_id")
                    itemId = data.getInt("meat_item_id")
                    filterResultItems.specialCatId = data.getInt("special_cat_id")
                    if (filterResultItems.vendorId == 0) {
                        filterResultItems.vendorId = data.getInt("meat_item_id")
                    } else if (filterResultItems.vendorId == itemId) {
                        filterResultItems.vendorId = data.getInt("meat_item_id")
                    }
                }
                else -> {

                }
            }

            // The views and the load chain are set up only after the filter record is seeded, so
            // the first requests already carry the launch ids.
            initViewData()
        }
    }

    private fun initViewData() {
        // The action slot in the title bar becomes the Reset button that onTitleActionClicked
        // serves.
        img_close.setImageResource(R.drawable.ic_close)
        tv_title_action.visibility = View.VISIBLE
        tv_title_action.text = getString(R.string.reset)
        tv_title.text = getString(R.string.filter_by)
        tv_title_action.setTextColor(ActivityCompat.getColor(this, R.color.blue))
        initViewModel()
    }

    private fun initViewModel() {
        viewModel.showLoading.observe(this, Observer {
            filterProgressBar.visibility = if (it) View.VISIBLE else View.GONE
        })

        viewModel.showError.observe(this, Observer {
            // A null error is skipped so a cleared value shows no toast.
            if (it == null) return@Observer
            ValidationUtils.showToast(this, getString(R.string.fail), it)
        })

        // Fires on every cut type reply, including those caused by meat type taps and resets. Each
        // reply resets the labels and then fetches vendors, even when the reply or its payload is
        // null, so the chain never stalls here.
        viewModel.cutTypeList.observe(this, Observer { it ->
            it?.let {
                it.payload?.let {
                    // Inactive cut types are dropped before they become the default choice or
                    // appear in the sheet.
                    allCutTypeList =
                        it.filter { obj -> obj?.isActive == true } as MutableList<PayloadCutTypeItem>
                    resetSelectedItems(getString(R.string.all), true)
                }
            }
            viewModel.getVendorsList(getFilterRequestData())
        })

        viewModel.vendorList.observe(this, Observer {
            it?.let {
                it.payload?.let {
                    _vendorsList = it.toMutableList()
                    // An All entry goes first with id 0; picking it writes 0 to vendorId.
                    _vendorsList.add(0, PayloadVendorItem(0, getString(R.string.all)))
                }
            }
            viewModel.getCountriesByVendor(getFilterRequestData())
        })

        viewModel.countryOriginList.observe(this, Observer {
            it?.let {
                it.payload?.let {
                    _countryOriginList = it.toMutableList()
                    // Countries also get a leading All entry; this observer ends the load chain.
                    _countryOriginList.add(0, PayloadCountryOriginItem("", "All", 0, ""))
                }
            }
        })

        viewModel.meatTypesLiveData.observe(this, Observer {
            val animalMeatTypesList = it.payload
            // A null or empty list leaves nothing selected, so no cut types, vendors or countries
            // get requested.
            if (!animalMeatTypesList.isNullOrEmpty()) {
                meatList = mutableListOf()
                meatList.addAll(animalMeatTypesList.filterNotNull())
                animalMeatTypesAdapter = AnimalMeatTypesAdapter(meatList, this, this)
                rvMeatTypes.adapter = animalMeatTypesAdapter
                loadZeroIndexData()
            }
        })

        // Fired after every observer is registered, so the first reply already has somewhere to
        // go.
        viewModel.getAnimalMeatTypes()
    }

    /**
     * Callers only run this on a non-empty meatList; if the first meat type has no id, it is
     * marked selected but nothing is fetched.
     */
    private fun loadZeroIndexData() {
        meatList[0].isSelected = true
        selectedMeatIndex = 0
        meatList[0].id?.let {
            selectedMeatType = it
            // Despite its name, the field stores the meat type id, and getFilterRequestData sends
            // it as meatTypeId.
            filterResultItems.meatTypeSelectedIndex = selectedMeatType
            viewModel.getFilterCutTypesByMeatType(selectedMeatType)
        }
    }

    /**
     * Example: a non-dashboard RECIPE launch sends categoryId 5 and a VENDOR launch sends 6. A
     * dashboard launch, a null enum or any other enum sends the stored categoryId.
     */
    private fun getFilterRequestData(): FilterRequest {
        val request = FilterRequest()
        if (!isFromDashboard) {
            if (meatEnum != null) {
                when (meatEnum) {
                    MeatItemsEnum.RECIPE -> {
                        request.categoryId = 5
                    }
                    MeatItemsEnum.VENDOR -> {
                        request.categoryId = 6
                    }
                    else -> {
                        request.categoryId = filterResultItems.categoryId
                    }
                }
            }else {
                request.categoryId = filterResultItems.categoryId
            }
        } else {
            request.categoryId = filterResultItems.categoryId
        }
        request.meatTypeId = filterResultItems.meatTypeSelectedIndex
        request.recipeId = filterResultItems.recipeId
        request.specialCatId = filterResultItems.specialCatId
        request.vendorId = filterResultItems.vendorId
        return request
    }

    private fun showCutTypeList() {
        getSelectedCutType(selectedMeatType, allCutTypeList)
        updateBottomSheetUI(2)
    }

    /**
     * Example: selectedMeatType 3 with cut types whose meat ids are 3, 4 and 3 gives [All, first,
     * third]. The caller ignores the return value and reads the cutTypeList field.
     */
    private fun getSelectedCutType(
        selectedMeatType: Int,
        allCutTypeItemsList: MutableList<PayloadCutTypeItem>
    ): MutableList<PayloadCutTypeItem> {
        // Rebuilt from scratch, so an All entry is never added twice across repeated openings.
        cutTypeList = mutableListOf()
        cutTypeList.add(
            0, PayloadCutTypeItem(
                0,
                0,
                false,
                getString(R.string.all),
                "",
                ""
            )
        )

        for (cutTypeItem in allCutTypeItemsList) {
            if (cutTypeItem.animalMeatTypeId == selectedMeatType) {
                cutTypeList.add(cutTypeItem)
            }
        }
        return cutTypeList
    }

    /**
     * The dialog must have its content set before setDataToAdapter runs, because
     * initCommonRecyclerView looks up rvListItems inside the dialog.
     */
    private fun updateBottomSheetUI(indexOfChange: Int) {
        bottomSheetLayout =
            layoutInflater.inflate(R.layout.view_filter_by_change_list, null)
        mBottomSheetDialog = BottomSheetDialog(this)
        mBottomSheetDialog?.setContentView(bottomSheetLayout!!)
        setDataToAdapter(indexOfChange)
        mBottomSheetDialog?.show()
    }


    /**
     * Index 1 lists countries, 2 cut types and 3 vendors. The same index is stamped on each row
     * and read back by getSelectedItemId. Any other index shows an empty list.
     */
    private fun setDataToAdapter(indexOfChange: Int) {
        _filterCommonItemsList = mutableListOf()
        itemsList = mutableListOf()
        when (indexOfChange) {
            1 -> {
                for (country in _countryOriginList) {
                    // Each call appends to itemsList and returns it, so after the loop this field
                    // is the whole list. An empty source leaves the empty list set above.
                    _filterCommonItemsList = setSelectedItemsToList(
                        country.countryName!!, country.id!!, indexOfChange, ""
                    )
                }
            }
            2 -> {
                // A null name or id, or for cut types a null photo path, throws
                // NullPointerException at the !! while the sheet is built.
                for (cutType in cutTypeList) {
                    _filterCommonItemsList = setSelectedItemsToList(
                        cutType.cutTypeName!!, cutType.id!!, indexOfChange,
                        cutType.mobilePhotoAttachPath!!
                    )
                }
            }
            3 -> {
                for (vendor in _vendorsList) {
                    _filterCommonItemsList = setSelectedItemsToList(
                        vendor.vendorName!!, vendor.id!!, indexOfChange, ""
                    )
                }
            }
        }
        initCommonRecyclerView(toRecyclerCommonList(_filterCommonItemsList))
    }


    /**
     * Wraps one source entry as a sheet row and appends it to the shared itemsList; the returned
     * list is that same shared object.
     */
    private fun setSelectedItemsToList(
        itemName: String,
        itemId: Int,
        itemIndex: Int,
        cutTypeImage: String
    ): MutableList<FilterCommonItems> {
        filterCommonItems = FilterCommonItems()
        filterCommonItems.cutTypeImagePath = cutTypeImage
        filterCommonItems.itemName = itemName
        filterCommonItems.id = itemId
        filterCommonItems.index = itemIndex
        itemsList.add(filterCommonItems)
        return itemsList
    }

    private fun toRecyclerCommonList(list: List<FilterCommonItems>): List<CommonListRecyclerItems> {
        return list.map {
            CommonListRecyclerItems(it, this)
        }
    }

    /**
     * A fresh adapter per sheet; if the dialog has no rvListItems view, the safe calls skip setup
     * and the sheet shows no list.
     */
    private fun initCommonRecyclerView(items: List<CommonListRecyclerItems>) {
        val groupAdapter = GroupAdapter<GroupieViewHolder>()
        groupAdapter.addAll(items)
        val rvListItems = mBottomSheetDialog?.findViewById<RecyclerView>(R.id.rvListItems)
        rvListItems?.layoutManager = LinearLayoutManager(this)
        rvListItems?.adapter = groupAdapter

        // The pick is applied before the dialog closes, and the clicked row is cast back to reach
        // the FilterCommonItems it wraps.
        groupAdapter.setOnItemClickListener { item, _ ->
            getSelectedItemId((item as CommonListRecyclerItems).listsItem)
            mBottomSheetDialog?.dismiss()
        }
    }

    /**
     * Routes a picked row by its index: the label and field for that filter are updated, and only
     * a vendor pick triggers a new request.
     */
    private fun getSelectedItemId(listItem: FilterCommonItems) {
        when (listItem.index) {
            1 -> {
                tv_filter_country_name.text = listItem.itemName
                filterResultItems.countryOriginId = listItem.id
            }
            2 -> {
                tv_filter_cut_type_name.text = listItem.itemName
                // A row with a null id throws here, while a country pick accepts a null id as it
                // is.
                filterResultItems.cutTypeId = listItem.id!!
                loadCutTypeImagesForAll(listItem)
            }
            3 -> {
                tv_filter_vendor_name.text = listItem.itemName
                filterResultItems.vendorId = listItem.id!!
                // Countries are fetched again for the new vendor, and any earlier country choice
                // is cleared back to All with id 0.
                viewModel.getCountriesByVendor(getFilterRequestData())
                filterResultItems.countryOriginId = 0
                tv_filter_country_name.text = getString(R.string.all)
            }
        }
    }

    /**
     * The image row is shown only when the picked cut type has a photo path; otherwise it is
     * hidden.
     */
    private fun loadCutTypeImagesForAll(listItem: FilterCommonItems) {
        if (listItem.cutTypeImagePath != null) {
            ivCutImage.visibility = View.VISIBLE
            ivCutImage.loadImage(listItem.cutTypeImagePath!!)
        } else {
            ivCutImage.visibility = View.GONE
        }
    }

    /**
     * Passing false does nothing; every caller in this class passes true.
     */
    private fun resetSelectedItems(message: String, reset: Boolean) {
        if (reset) {
            tv_filter_country_name.text = message
            tv_filter_vendor_name.text = message
            if (allCutTypeList.isNotEmpty()) {
                // The default is the first active cut type, not All. For example, if
                // allCutTypeList starts with an item of id 7, then cutTypeId becomes 7 and its
                // name and photo are shown.
                tv_filter_cut_type_name.text = allCutTypeList[0].cutTypeName
                allCutTypeList[0].id?.let {
                    filterResultItems.cutTypeId = it
                }
                ivCutImage.visibility = View.VISIBLE
                // A first cut type with a null photo path throws NullPointerException here.
                ivCutImage.loadImage(allCutTypeList[0].mobilePhotoAttachPath!!)
            } else {
                ivCutImage.visibility = View.GONE
                filterResultItems.cutTypeId = 0
                // With no cut types, the filter sends 0 and the label and image are cleared.
                tv_filter_cut_type_name.text = ""
            }
        }
    }

    /**
     * Reset: selects the first meat type again, asks for its cut types and swaps in a trimmed
     * filter record.
     */
    fun onTitleActionClicked(view: View) {
        if (meatList.isNotEmpty()) {
            for (index in meatList.indices) {
                meatList[index].isSelected = false
            }
            meatList[0].isSelected = true
            selectedMeatIndex = 0
            // The adapter is rebuilt so the cleared selection flags are drawn again.
            animalMeatTypesAdapter = AnimalMeatTypesAdapter(meatList, this, this)
            rvMeatTypes.adapter = animalMeatTypesAdapter
            meatList[0].id?.let {
                selectedMeatType = it
                val meatTypeIndex = selectedMeatType
                // The request goes out before the record is replaced, but its reply is handled
                // later and builds the vendor and country requests from the new record.
                viewModel.getFilterCutTypesByMeatType(selectedMeatType)
                val recipeId = filterResultItems.recipeId
                // The filter is replaced, so only recipeId, the category, special category, search
                // key and vendor given by the intent, and the meat type id survive a reset.
                // If the first meat type has no id, the old filter is kept. The cut type reply
                // arrives later and runs resetSelectedItems again.
                val oldItems = filterResultItems
                filterResultItems = FilterResultsItems()
                filterResultItems.recipeId = recipeId
                filterResultItems.categoryId = oldItems.categoryId
                filterResultItems.specialCatId = oldItems.specialCatId
                filterResultItems.searchkey = oldItems.searchkey
                if (meatEnum == MeatItemsEnum.VENDOR) {
                    filterResultItems.vendorId = itemId
                }
                filterResultItems.meatTypeSelectedIndex = meatTypeIndex
            }
        }
        // Labels go back to All at once, with the cut type taken from the current allCutTypeList
        // until the new reply replaces it.
        resetSelectedItems(getString(R.string.all), true)
    }

    fun onBackOrExitClick(view: View) {
        // finish only schedules the close, so the reset below still runs on this instance.
        finish()
        resetSelectedItems(getString(R.string.all), true)
        if (isFromDashboard) {
            filterResultItems = FilterResultsItems()
        }
    }

    fun onCutTypeChangeClicked(view: View) {
        // The sheet lists only cut types of the selected meat type, plus All.
        showCutTypeList()
    }

    fun onVendorChangeClicked(view: View) {
        updateBottomSheetUI(3)
    }

    fun onChangeCountryClick(view: View) {
        updateBottomSheetUI(1)
    }

    private fun getVendorItemName(vendorId: Int): String {
        // The view model looks up the vendor's name in the current vendor list, which begins with
        // the All entry of id 0.
        return viewModel.getItemNameForVendor(_vendorsList, vendorId, this)
    }

    fun onShowResultClicked(view: View) {
        // The filter is saved under filter_result_list before the result screen starts, and also
        // passed directly in the launch.
        Storo.put("filter_result_list", filterResultItems).execute()
        if (isFromDashboard) {
            MeatItemsActivity.start(
                this, true, filterResultItems, _title, isFromDashboard, itemId,
                specialId
            )
        } else {
            if (meatEnum != null) {
                if (meatEnum == MeatItemsEnum.VENDOR) {
                    // For vendor listings, the title becomes the name of the chosen vendor instead
                    // of the launch title.
                    _title = getVendorItemName(filterResultItems.vendorId)
                }
                MeatItemsActivity.start(
                    this, meatEnum!!, true, filterResultItems, _title,
                    isFromDashboard, itemId, specialId
                )
            } else {
                // Reached when a non-dashboard launch carries no enum, so the enum-less overload
                // is used.
                MeatItemsActivity.start(this, true, filterResultItems, _title, isFromDashboard,itemId, specialId)
            }
        }
    }


    /**
     * A tap selects a new meat type and clears the country and vendor choices. Vendor listings
     * keep their own vendor id. The cut type reply then resets the labels and the default cut type
     * and fetches vendors and countries again. A meat type with a null id changes only
     * selectedMeatIndex.
     */
    override fun onMeatTypeClicked(meatTypePayload: MeatTypePayloadItem, index: Int) {
        selectedMeatIndex = index
        meatTypePayload.id?.let {
            selectedMeatType = it
            filterResultItems.meatTypeSelectedIndex = selectedMeatType
            filterResultItems.countryOriginId = 0
            filterResultItems.vendorId = if (meatEnum == MeatItemsEnum.VENDOR) itemId else 0
            viewModel.getFilterCutTypesByMeatType(selectedMeatType)
            Log.e("", "Meat type id " + selectedMeatType)
        }

    }

}
