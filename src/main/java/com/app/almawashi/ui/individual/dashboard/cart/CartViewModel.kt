/*
 * Runs the cart screen's network requests and hands their results to observers. Each public method
 * sets the shared showLoading flag, runs one AlMawashiRepository call on Dispatchers.IO, clears
 * the flag, and then writes either the response into that method's own MutableLiveData or an error
 * text into showError. Views start a request and observe the matching field, so results arrive
 * later and each outcome lands only in its own LiveData. Nothing here orders the calls, so any
 * sequence, such as validating a cart before saving it, is up to the caller.
 */
package com.app.almawashi.ui.individual.dashboard.cart

import androidx.lifecycle.MutableLiveData

import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.request.individual.addressbook.AddAddressRequest
import com.app.almawashi.data.network.request.individual.cart.SaveCartItemsRequest
import com.app.almawashi.data.network.request.individual.cart.UpdateItemQunatityRequest
import com.app.almawashi.data.network.request.individual.guestcheckout.GuestRegisterRequest
import com.app.almawashi.data.network.response.individual.addressbook.AddAddressResponse
import com.app.almawashi.data.network.response.individual.addressbook.GetCitiesResponse
import com.app.almawashi.data.network.response.individual.addressbook.UserAddressBookResponse
import com.app.almawashi.data.network.response.individual.cart.SaveCartItemsResponse
import com.app.almawashi.data.network.response.individual.cart.UserCartItemsResponse
import com.app.almawashi.data.network.response.individual.cart.clear.ClearCartResponse
import com.app.almawashi.data.network.response.individual.cart.remove.RemoveCartItemResponse
import com.app.almawashi.data.network.response.individual.cart.update.UpdateItemQuantityResponse
import com.app.almawashi.data.network.response.individual.cart.validate.ValidateCartResponse
import com.app.almawashi.data.network.response.individual.dashboard.guestlocation.GuestLocationResponse
import com.app.almawashi.data.network.response.individual.guestcheckout.GuestRegisterResponse
import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.data.repository.AlMawashiRepository
import com.app.almawashi.ui.base.BaseViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * preferenceProvider is private and read only by getUserAddressBook, while alMawashiRepository is
 * public and serves every request in this class.
 */
class CartViewModel(
    private val preferenceProvider: PreferenceProvider,
    val alMawashiRepository: AlMawashiRepository
) : BaseViewModel() {

    /**
     * Each field keeps the last successful response until the next success, because the error
     * branches write only to showError and never clear these.
     */
    val saveCartLiveData = MutableLiveData<SaveCartItemsResponse>()
    val updatItemLiveData = MutableLiveData<UpdateItemQuantityResponse>()
    val userCartLiveData = MutableLiveData<UserCartItemsResponse>()
    val removeCartItemLiveData = MutableLiveData<RemoveCartItemResponse>()
    val clearCartLiveData = MutableLiveData<ClearCartResponse>()
    val validateCartLiveData = MutableLiveData<ValidateCartResponse>()
    /**
     * validateCartGuestAsync and validateCartGuestAsyncCity call the same repository method, so
     * these two separate fields are what lets an observer tell which flow asked for the check.
     */
    val validateGuestCartLiveData = MutableLiveData<ValidateCartResponse>()
    val validateGuestCartCityLiveData = MutableLiveData<ValidateCartResponse>()
    val guestRegisterLiveData = MutableLiveData<GuestRegisterResponse>()
    val saveGuestCartLiveData = MutableLiveData<SaveCartItemsResponse>()
    val editAddressResponseLiveData = MutableLiveData<AddAddressResponse>()
    val userAddressBookResponseLiveData = MutableLiveData<UserAddressBookResponse>()
    val guestCitiesResponseLiveData = MutableLiveData<GetCitiesResponse>()

    /**
     * Filled by getIsFastDeliveryForLocation, the only method here whose result data has to be
     * cast before it is stored.
     */
    val guestgetIsFastDeliveryForLocation = MutableLiveData<GuestLocationResponse>()
    fun getIsFastDeliveryForLocation() {

        // The flag is set before launch, so the loader shows at once, before the request starts.
        showLoading.value = true
        launch {

            // The Success branch matches Success<*>, so data has no static type and is cast with
            // as GuestLocationResponse?; null passes through the cast, but a non-null value of
            // another type throws ClassCastException.
            val result = withContext(Dispatchers.IO) { alMawashiRepository.getIsFastDeliveryForLocation() }
            // Cleared before the when, so the loader hides on both success and error.
            showLoading.value = false

            when (result) {
                is SafeApiCall.Success<*> -> {
                    guestgetIsFastDeliveryForLocation.value =
                        result.data as GuestLocationResponse?
                }
                is SafeApiCall.Error -> showError.value = getErrorMessage(result.exception)
            }
        }
    }

    /**
     * Saves a signed-in user's items; saveGuestCartListAsync takes the same request type but calls
     * a different repository method and fills a different field.
     */
    fun saveCartItems(saveCartItemsRequest: SaveCartItemsRequest) {
        showLoading.value = true
        launch {
            // withContext suspends until the IO work ends and then resumes on the launching
            // context; LiveData.value may be set only on the main thread, so only the repository
            // call runs on IO.
            val result = withContext(Dispatchers.IO) {
                alMawashiRepository.saveCartItems(saveCartItemsRequest)
            }
            showLoading.value = false
            // This branch and the matching ones in the cart and guest methods publish
            // exception.message as-is, which can be null. The fast-delivery, address and city
            // methods instead pass the exception through getErrorMessage.
            when (result) {
                is SafeApiCall.Success -> {
                    saveCartLiveData.value = result.data
                }
                is SafeApiCall.Error -> showError.value = result.exception.message
            }
        }
    }

    /**
     * userId goes to the repository unchanged, and the response replaces whatever userCartLiveData
     * held.
     */
    fun getUserCartItems(userId: Int) {
        showLoading.value = true
        launch {
            val result = withContext(Dispatchers.IO) {
                alMawashiRepository.getUserCartItems(userId)
            }
            showLoading.value = false
            when (result) {
                is SafeApiCall.Success -> {
                    userCartLiveData.value = result.data
                }
                is SafeApiCall.Error -> showError.value = result.exception.message
            }
        }
    }

    /**
     * The response goes to updatItemLiveData; the caller must re-read the cart itself if it needs
     * the updated totals.
     */
    fun updateItemQunatity(updateItemQunatityRequest: UpdateItemQunatityRequest) {
        showLoading.value = true
        launch {
            val result = withContext(Dispatchers.IO) {
                alMawashiRepository.updateItemQuantity(updateItemQunatityRequest)
            }
            showLoading.value = false
            when (result) {
                is SafeApiCall.Success -> {
                    updatItemLiveData.value = result.data
                }
                is SafeApiCall.Error -> showError.value = result.exception.message
            }
        }
    }

    /**
     * Takes a cart item id, not a user id, so one call removes only that line from the cart.
     */
    fun removeCartItem(cartItemId: Int) {
        showLoading.value = true
        launch {
            val result = withContext(Dispatchers.IO) {
                alMawashiRepository.removeCartItem(cartItemId)
            }
            showLoading.value = false
            when (result) {
                is SafeApiCall.Success -> {
                    removeCartItemLiveData.value = result.data
                }
                is SafeApiCall.Error -> showError.value = result.exception.message
            }
        }
    }

    /**
     * Takes a user id and clears that user's whole cart in one request.
     */
    fun clearCart(userId: Int) {
        showLoading.value = true
        launch {
            val result = withContext(Dispatchers.IO) {
                alMawashiRepository.clearCart(userId)
            }
            showLoading.value = false
            when (result) {
                is SafeApiCall.Success -> {
                    clearCartLiveData.value = result.data
                }
                is SafeApiCall.Error -> showError.value = result.exception.message
            }
        }
    }

    /**
     * Signed-in carts are validated by user id alone, whereas the guest variants send the full
     * SaveCartItemsRequest.
     */
    fun validateUserCart(userId: Int) {
        showLoading.value = true
        launch {
            val result = withContext(Dispatchers.IO) {
                alMawashiRepository.validateUserCart(userId)
            }
            showLoading.value = false
            when (result) {
                is SafeApiCall.Success -> {
                    validateCartLiveData.value = result.data
                }
                is SafeApiCall.Error -> showError.value = result.exception.message
            }
        }
    }

    /**
     * The result goes to validateGuestCartLiveData, kept apart from the signed-in result in
     * validateCartLiveData.
     */
    fun validateCartGuestAsync(cartItemsRequest: SaveCartItemsRequest) {
        showLoading.value = true
        launch {
            val result = withContext(Dispatchers.IO) {
                alMawashiRepository.validateCartGuestAsync(cartItemsRequest)
            }
            showLoading.value = false
            when (result) {
                is SafeApiCall.Success -> {
                    validateGuestCartLiveData.value = result.data
                }
                is SafeApiCall.Error -> showError.value = result.exception.message
            }
        }
    }

    /**
     * Makes the same repository call as validateCartGuestAsync; only the target field,
     * validateGuestCartCityLiveData, differs.
     */
    fun validateCartGuestAsyncCity(cartItemsRequest: SaveCartItemsRequest) {
        showLoading.value = true
        launch {
            val result = withContext(Dispatchers.IO) {
                alMawashiRepository.validateCartGuestAsync(cartItemsRequest)
            }
            showLoading.value = false
            when (result) {
                is SafeApiCall.Success -> {
                    validateGuestCartCityLiveData.value = result.data
                }
                is SafeApiCall.Error -> showError.value = result.exception.message
            }
        }
    }

    /**
     * The registration response lands in guestRegisterLiveData; showLoading is one shared flag, so
     * if another request is still running, the first to finish hides the loader.
     */
    fun postGuestRegisterAsync(registerRequest: GuestRegisterRequest) {
        showLoading.value = true
        launch {
            val result = withContext(Dispatchers.IO) {
                alMawashiRepository.registerGuestAsync(registerRequest)
            }
            showLoading.value = false
            when (result) {
                is SafeApiCall.Success -> {
                    guestRegisterLiveData.value = result.data
                }
                is SafeApiCall.Error -> showError.value = result.exception.message
            }
        }
    }

    /**
     * Uses the same request type as saveCartItems but the guest repository call, and publishes to
     * saveGuestCartLiveData.
     */
    fun saveGuestCartListAsync(saveCartItemsRequest: SaveCartItemsRequest) {
        showLoading.value = true
        launch {
            val result = withContext(Dispatchers.IO) {
                alMawashiRepository.saveGuestCartListAsync(saveCartItemsRequest)
            }
            showLoading.value = false
            when (result) {
                is SafeApiCall.Success -> {
                    saveGuestCartLiveData.value = result.data
                }
                is SafeApiCall.Error -> showError.value = result.exception.message
            }
        }
    }

    /**
     * The only request that takes no id from its caller; the user id comes from stored preferences
     * instead.
     */
    fun getUserAddressBook() {

        showLoading.value = true
        launch {
            // Read inside the coroutine before the IO switch; if "user_id" is absent, the default
            // 0 is sent to the repository unchanged.
            val userId = preferenceProvider.getInt("user_id", 0)

            val result = withContext(Dispatchers.IO) { alMawashiRepository.getUserAddressBook(userId) }

            showLoading.value = false

            when (result) {
                is SafeApiCall.Success -> {
                    userAddressBookResponseLiveData.value = result.data

                }
                is SafeApiCall.Error -> showError.value = getErrorMessage(result.exception)
            }
        }
    }

    /**
     * Editing reuses AddAddressRequest, and the response goes to editAddressResponseLiveData, not
     * to the address book field, so a caller must call getUserAddressBook again to see the updated
     * list.
     */
    fun editAddress(editAddressRequest: AddAddressRequest) {

        showLoading.value = true
        launch {
            val result = withContext(Dispatchers.IO) { alMawashiRepository.editAddress(editAddressRequest) }

            showLoading.value = false

            when (result) {
                is SafeApiCall.Success -> {
                    editAddressResponseLiveData.value = result.data

                }
                is SafeApiCall.Error -> showError.value = getErrorMessage(result.exception)
            }
        }
    }

    /**
     * Guest city lookup takes no arguments and, like the address calls, maps failures through
     * getErrorMessage.
     */
    fun getCitiesForGuestAsync() {

        showLoading.value = true
        launch {
            val result = withContext(Dispatchers.IO) { alMawashiRepository.getCitiesForGuestAsync() }

            showLoading.value = false

            when (result) {
                is SafeApiCall.Success -> {
                    guestCitiesResponseLiveData.value = result.data

                }
                is SafeApiCall.Error -> showError.value = getErrorMessage(result.exception)
            }
        }
    }
}
