/*
 * Wraps each checkout request for registered users and guests in a coroutine and turns its
 * SafeApiCall result into LiveData that the UI observes. Every public method takes the same path:
 * raise showLoading, run one repository call on Dispatchers.IO, lower showLoading, then publish
 * either the response to that method's own LiveData or an error message to the shared showError.
 * The loading and error LiveData are shared by all methods, while each response has a dedicated
 * field, so one screen can run several requests and still tell their results apart. No method
 * checks for a request already in flight, so calls may overlap.
 */
package com.app.almawashi.ui.individual.checkout

import androidx.lifecycle.MutableLiveData

import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.response.individual.addressbook.UserAddressBookResponse
import com.app.almawashi.data.network.response.individual.cart.validate.ValidateCartResponse
import com.app.almawashi.data.network.response.individual.checkout.CheckoutPayload
import com.app.almawashi.data.network.response.individual.checkout.GetCheckoutResponse
import com.app.almawashi.data.network.response.individual.checkout.GetDeliveryDatesResponse
import com.app.almawashi.data.network.response.individual.checkout.post.PostCheckoutResponse
import com.app.almawashi.data.network.response.individual.checkout.updatevendorcity.UpdateVendorCityResponse
import com.app.almawashi.data.network.response.individual.checkout.validate.ValidatePromoAndPointsResponse
import com.app.almawashi.data.repository.AlMawashiRepository
import com.app.almawashi.ui.base.BaseViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CheckoutViewModel(
    private val alMawashiRepository: AlMawashiRepository
) : BaseViewModel() {

    /**
     * Each response LiveData is set only on success, so after a failed request it keeps whatever
     * value the last successful call left, and its observers get no update for the failure.
     */
    val userAddressBookResponseLiveData = MutableLiveData<UserAddressBookResponse>()
    val getCheckoutResponseLiveData = MutableLiveData<GetCheckoutResponse>()
    val getDeliveryDatesResponseLiveData = MutableLiveData<GetDeliveryDatesResponse>()
    val postCheckoutResponseLiveData = MutableLiveData<PostCheckoutResponse>()
    val validateDiscountsResponseLiveData = MutableLiveData<ValidatePromoAndPointsResponse>()
    /**
     * Guest lookups publish to fields separate from the registered-user ones even where the
     * response type is the same, so an observer of one flow never receives the other's result.
     */
    val guestUserAddressBookResponseLiveData = MutableLiveData<UserAddressBookResponse>()
    val getGuestUserCheckoutResponseLiveData = MutableLiveData<GetCheckoutResponse>()
    val postGuestUserCheckoutResponseLiveData = MutableLiveData<PostCheckoutResponse>()
    val validateVendorCityResponseLiveData = MutableLiveData<ValidateCartResponse>()
    val updateVendorCityItemsLiveData = MutableLiveData<UpdateVendorCityResponse>()

    fun getUserAddressBook(userId: Int) {
        // Set before launch so the indicator appears at once; because this is a plain LiveData
        // value assignment, the method must be called on the main thread.
        showLoading.value = true
        launch {
            // withContext suspends this coroutine while the repository call runs on the IO pool,
            // then resumes in the launch context with the SafeApiCall result, so the LiveData
            // writes below need that context to be the main thread.
            val result = withContext(Dispatchers.IO) { alMawashiRepository.getUserAddressBook(userId) }
            // Cleared before the when so both Success and Error outcomes hide the indicator; if
            // two requests overlap, the first to finish hides it while the other is still running.
            showLoading.value = false
            when (result) {
                is SafeApiCall.Success -> {
                    userAddressBookResponseLiveData.value = result.data
                }

                is SafeApiCall.Error -> {
                    // getErrorMessage turns the exception into the text shown; showError is
                    // shared, so errors from every method except updateVendorCityItemsAsync reach
                    // the same observer in this form.
                    showError.value = getErrorMessage(result.exception)
                }
            }
        }
    }

    fun getUserCheckout(userId: Int) {
        showLoading.value = true
        launch {
            val result = withContext(Dispatchers.IO) { alMawashiRepository.getUserCheckout(userId) }
            showLoading.value = false
            when (result) {
                is SafeApiCall.Success -> {
                    getCheckoutResponseLiveData.value = result.data
                }

                is SafeApiCall.Error -> {
                    showError.value = getErrorMessage(result.exception)
                }
            }
        }
    }

    /**
     * Passes addressId, coType and userId to getDeliveryDates in that order and publishes the
     * dates to getDeliveryDatesResponseLiveData.
     */
    fun getDelivertDate(addressId: Int, coType: Int, userId: Int) {
        showLoading.value = true
        launch {
            val result = withContext(Dispatchers.IO) {
                alMawashiRepository.getDeliveryDates(addressId, coType, userId)
            }
            showLoading.value = false
            when (result) {
                is SafeApiCall.Success -> {
                    getDeliveryDatesResponseLiveData.value = result.data
                }

                is SafeApiCall.Error -> {
                    showError.value = getErrorMessage(result.exception)
                }
            }
        }
    }

    /**
     * Sends the payload as given; the result goes to postCheckoutResponseLiveData, while the guest
     * variant below publishes to its own field.
     */
    fun postUserCheckout(checkoutPayload: CheckoutPayload) {
        showLoading.value = true
        launch {
            val result =
                withContext(Dispatchers.IO) { alMawashiRepository.postUserCheckout(checkoutPayload) }
            showLoading.value = false
            when (result) {
                is SafeApiCall.Success -> {
                    postCheckoutResponseLiveData.value = result.data
                }

                is SafeApiCall.Error -> {
                    showError.value = getErrorMessage(result.exception)
                }
            }
        }
    }

    /**
     * Takes the same CheckoutPayload type as postUserCheckout but publishes to
     * validateDiscountsResponseLiveData, keeping the validation result apart from the order
     * result.
     */
    fun validatePromoAndPoints(checkoutPayload: CheckoutPayload) {
        showLoading.value = true
        launch {
            val result =
                withContext(Dispatchers.IO) { alMawashiRepository.validatePromoAndPoints(checkoutPayload) }
            showLoading.value = false
            when (result) {
                is SafeApiCall.Success -> {
                    validateDiscountsResponseLiveData.value = result.data
                }

                is SafeApiCall.Error -> {
                    showError.value = getErrorMessage(result.exception)
                }
            }
        }
    }


    /**
     * Same flow as getUserAddressBook, but calls the guest endpoint and publishes to
     * guestUserAddressBookResponseLiveData.
     */
    fun getGuestUserAddressBookAsync(userId: Int) {
        showLoading.value = true
        launch {
            val result =
                withContext(Dispatchers.IO) { alMawashiRepository.getGuestUserAddressBookAsync(userId) }
            showLoading.value = false
            when (result) {
                is SafeApiCall.Success -> {
                    guestUserAddressBookResponseLiveData.value = result.data
                }

                is SafeApiCall.Error -> {
                    showError.value = getErrorMessage(result.exception)
                }
            }
        }
    }


    /**
     * Calls guestUserCheckoutAsync and publishes to getGuestUserCheckoutResponseLiveData rather
     * than getCheckoutResponseLiveData.
     */
    fun getGuestUserCheckout(userId: Int) {
        showLoading.value = true
        launch {
            val result =
                withContext(Dispatchers.IO) { alMawashiRepository.guestUserCheckoutAsync(userId) }
            showLoading.value = false
            when (result) {
                is SafeApiCall.Success -> {
                    getGuestUserCheckoutResponseLiveData.value = result.data
                }

                is SafeApiCall.Error -> {
                    showError.value = getErrorMessage(result.exception)
                }
            }
        }
    }


    fun postGuestUserCheckoutAsync(checkoutPayload: CheckoutPayload) {
        showLoading.value = true
        launch {
            val result =
                withContext(Dispatchers.IO) { alMawashiRepository.postGuestUserCheckoutAsync(checkoutPayload) }
            showLoading.value = false
            when (result) {
                is SafeApiCall.Success -> {
                    postGuestUserCheckoutResponseLiveData.value = result.data
                }

                is SafeApiCall.Error -> {
                    showError.value = getErrorMessage(result.exception)
                }
            }
        }
    }

    /**
     * Publishes a ValidateCartResponse, the cart validation type, to
     * validateVendorCityResponseLiveData.
     */
    fun validateVendorCityAsync(userId: Int) {
        showLoading.value = true
        launch {
            val result =
                withContext(Dispatchers.IO) { alMawashiRepository.validateVendorCityAsync(userId) }
            showLoading.value = false
            when (result) {
                is SafeApiCall.Success -> {
                    validateVendorCityResponseLiveData.value = result.data
                }

                is SafeApiCall.Error -> {
                    showError.value = getErrorMessage(result.exception)
                }
            }
        }
    }

    fun updateVendorCityItemsAsync(userId: Int) {
        showLoading.value = true
        launch {
            val result =
                withContext(Dispatchers.IO) { alMawashiRepository.updateVendorCityItemsAsync(userId) }
            showLoading.value = false
            when (result) {
                is SafeApiCall.Success -> {
                    updateVendorCityItemsLiveData.value = result.data
                }

                is SafeApiCall.Error -> {
                    // Passes the exception's own message straight to showError instead of the text
                    // from getErrorMessage, so the error shown here can differ in form from that
                    // of every other method.
                    showError.value = result.exception.message
                }
            }
        }
    }


}
