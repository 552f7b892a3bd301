/*
 * Fetches meat item lists, the guest's fast-delivery status, a vendor's special categories and
 * cart additions from AlMawashiRepository, and passes each result to the screen through LiveData.
 * Every public method does the same steps: it launches a coroutine, runs the repository call on
 * Dispatchers.IO with withContext, and then checks the SafeApiCall result in the launching
 * context. A Success stores its data in that method's own LiveData. An Error is turned into a
 * message by getErrorMessage and posted to showError, which comes from BaseViewModel. The methods
 * can be called in any order.
 */
package com.app.almawashi.ui.individual.itemsdetails.meatitems

import androidx.lifecycle.MutableLiveData

import com.app.almawashi.data.model.category.categories.itemcodemeats.ItemCodeMeatItemsResponse
import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.request.individual.cart.AddToCartRequest
import com.app.almawashi.data.network.response.individual.VendorSpecialCategoryResponse
import com.app.almawashi.data.network.response.individual.cart.add.AddToCartResponse
import com.app.almawashi.data.network.response.individual.dashboard.guestlocation.GuestLocationResponse
import com.app.almawashi.data.network.response.individual.filter.resultlist.FilterResultResponse
import com.app.almawashi.data.network.response.individual.recipes.RecipeMeatItemsResponse
import com.app.almawashi.data.network.response.individual.vendors.items.CategoryMeatItemsResponse
import com.app.almawashi.data.network.response.individual.vendors.items.VendorMeatItemsResponse
import com.app.almawashi.data.repository.AlMawashiRepository
import com.app.almawashi.ui.base.BaseViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MeatItemsViewModel(private val alMawashiRepository: AlMawashiRepository) :
    BaseViewModel() {

    /**
     * Each of these holds only the latest response for its request. A new page or a repeated call
     * replaces the previous value, so an observer that needs one combined list must merge the
     * pages itself.
     */
    val addToCartLiveData = MutableLiveData<AddToCartResponse>()
    val itemCodeMeatItemsResponse = MutableLiveData<ItemCodeMeatItemsResponse>()
    val recipeMeatItemsResponse = MutableLiveData<RecipeMeatItemsResponse>()
    val vendorMeatItemsResponse = MutableLiveData<VendorMeatItemsResponse>()
    val categoryMeatItemsResponse = MutableLiveData<CategoryMeatItemsResponse>()
    val filterResultList = MutableLiveData<FilterResultResponse>()
    /**
     * Only getIsFastDeliveryForLocation writes this, and that method passes no location argument
     * to the repository.
     */
    val guestgetIsFastDeliveryForLocation = MutableLiveData<GuestLocationResponse>()
    val vendorSpecialCategoryLiveData = MutableLiveData<VendorSpecialCategoryResponse>()



    fun getIsFastDeliveryForLocation() {
        // Loading is turned on before the coroutine starts and turned off as soon as the call
        // returns, before the result is checked. This clears it on both success and error.
        showLoading.value = true
        launch {
            // withContext suspends until the IO work finishes and returns its SafeApiCall. The
            // LiveData is therefore set afterwards in the launching context, not on an IO thread,
            // because MutableLiveData.value must be set on the main thread.
            val call = withContext(Dispatchers.IO) {
                alMawashiRepository.getIsFastDeliveryForLocation()
            }
            showLoading.value = false
            when (call) {
                is SafeApiCall.Success -> {
                    guestgetIsFastDeliveryForLocation.value = call.data
                }
                is SafeApiCall.Error -> {
                    showError.value = getErrorMessage(call.exception)
                }
            }
        }
    }

    /**
     * This method never touches showLoading, so no loading indicator appears while item-code pages
     * load. getMeatItemsByRecipe and getFilterResultsItems behave the same way.
     */
    fun getMeatItemsByItemCode(itemCode: Int, pageNum: Int) {

        launch {
            val call = withContext(Dispatchers.IO) {
                alMawashiRepository.getMeatItemsByItemCode(itemCode, pageNum)
            }
            when (call) {
                is SafeApiCall.Success -> {
                    itemCodeMeatItemsResponse.value = call.data
                }
                is SafeApiCall.Error -> {
                    // All failures share showError, so an observer cannot tell from it which
                    // request failed.
                    showError.value = getErrorMessage(call.exception)
                }
            }
        }
    }

    fun getMeatItemsByRecipe(recipeId: Int, pageNum: Int) {
        launch {
            val call = withContext(Dispatchers.IO) {
                alMawashiRepository.getMeatItemsByRecipe(recipeId, pageNum)
            }
            when (call) {
                is SafeApiCall.Success -> {

                    recipeMeatItemsResponse.value = call.data
                }
                is SafeApiCall.Error -> {
                    showError.value = getErrorMessage(call.exception)
                }
            }
        }
    }

    /**
     * Loading stays on for the whole cart request. addToCartLiveData is set only on success, so an
     * observer of that field never sees a failed add.
     */
    fun addToCart(addToCartRequest: AddToCartRequest) {
        showLoading.value = true
        launch {
            val call = withContext(Dispatchers.IO) {
                alMawashiRepository.addToCart(addToCartRequest)
            }
            showLoading.value = false
            when (call) {
                is SafeApiCall.Success -> {
                    addToCartLiveData.value = call.data
                }
                is SafeApiCall.Error -> {
                    showError.value = getErrorMessage(call.exception)
                }
            }
        }
    }

    /**
     * specialCatId is passed on together with the vendor and page. Each call overwrites
     * vendorMeatItemsResponse, whatever category it was made for.
     */
    fun getVendorMeatItems(vendorId: Int, pageNum: Int, specialCatId: Int) {
        showLoading.value = true
        launch {
            val call = withContext(Dispatchers.IO) {
                alMawashiRepository.getVendorMeatItems(vendorId, pageNum, specialCatId)
            }
            showLoading.value = false
            when (call) {
                is SafeApiCall.Success -> {
                    vendorMeatItemsResponse.value = call.data
                }
                is SafeApiCall.Error -> {
                    showError.value = getErrorMessage(call.exception)
                }
            }
        }
    }

    /**
     * The four Ints go to the repository in this same order. Because all of them are Int, the
     * compiler would not catch two being swapped.
     */
    fun getCategoryMeatItems(
        categoryID: Int,
        specialId: Int,
        pageNum: Int,
        showExpressOnly: Int
    ) {
        showLoading.value = true
        launch {
            val call = withContext(Dispatchers.IO) {
                alMawashiRepository.getCategoryMeatItems(
                    categoryID,
                    specialId,
                    pageNum,
                    showExpressOnly
                )
            }
            showLoading.value = false
            when (call) {
                is SafeApiCall.Success -> {
                    categoryMeatItemsResponse.value = call.data
                }
                is SafeApiCall.Error -> {
                    showError.value = getErrorMessage(call.exception)
                }
            }
        }
    }

    fun getVendorSpecialCategories(vendorId: Int) {
        showLoading.value = true
        launch {
            val call = withContext(Dispatchers.IO) {
                alMawashiRepository.getVendorSpecialCategories(vendorId)
            }
            showLoading.value = false
            when (call) {
                is SafeApiCall.Success -> {
                    vendorSpecialCategoryLiveData.value = call.data
                }
                is SafeApiCall.Error -> {
                    showError.value = getErrorMessage(call.exception)
                }
            }
        }
    }

    /**
     * All eleven values are passed by position, and ten of them are Int. The repository call must
     * list them exactly as this parameter list does, because a swap would still compile.
     */
    fun getFilterResultsItems(
        pageNumber: Int,
        countryOfOriginId: Int,
        meatTypeId: Int,
        cutTypeId: Int,
        vendorId: Int,
        itemCodeId: Int,
        categoryId: Int,
        specialCatId: Int,
        searchKey: String,
        recipeId: Int,
        showExpressOnly: Int
    ) {
        launch {
            val call = withContext(Dispatchers.IO) {
                alMawashiRepository.getFilterResultsItems(
                    pageNumber, countryOfOriginId, meatTypeId, cutTypeId, vendorId, itemCodeId,
                    categoryId, specialCatId, searchKey, recipeId, showExpressOnly
                )
            }
            when (call) {
                is SafeApiCall.Success -> {
                    filterResultList.value = call.data
                }
                is SafeApiCall.Error -> {
                    showError.value = getErrorMessage(call.exception)
                }
            }
        }
    }


}
