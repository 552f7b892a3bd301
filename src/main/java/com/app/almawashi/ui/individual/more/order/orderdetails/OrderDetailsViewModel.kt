/*
 * Loads order details, re-runs checkout and submits feedback for signed-in and guest users, and
 * publishes each result through its own LiveData. All five methods follow the same path: set
 * showLoading, launch a coroutine, run the repository call on the IO dispatcher, clear
 * showLoading, then route a SafeApiCall.Success's data to the matching LiveData or an Error's
 * exception message to showError. showLoading and showError come from BaseViewModel and are shared
 * by every call, so if requests overlap, the first one to finish clears the loading flag for all
 * of them.
 */
package com.app.almawashi.ui.individual.more.order.orderdetails

import androidx.lifecycle.MutableLiveData
import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.request.individual.checkout.AddUserFeedbackRequest
import com.app.almawashi.data.network.response.individual.checkout.AddCustomerFeedbackResponse
import com.app.almawashi.data.network.response.individual.checkout.post.PostCheckoutResponse
import com.app.almawashi.data.network.response.individual.order.details.OrderDetailsResponse
import com.app.almawashi.data.repository.AlMawashiRepository
import com.app.almawashi.ui.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OrderDetailsViewModel(private val alMawashiRepository: AlMawashiRepository) : BaseViewModel() {

    /**
     * Signed-in and guest details have the same type but separate LiveData, so a screen observes
     * only the one for its user kind.
     */
    val orderDetailsResponseLiveData = MutableLiveData<OrderDetailsResponse>()
    val addUserFeedbackResponseLiveData = MutableLiveData<AddCustomerFeedbackResponse>()
    val userRecheckoutResponseLiveData = MutableLiveData<PostCheckoutResponse>()
    val guestOrderDetailsResponseLiveData = MutableLiveData<OrderDetailsResponse>()
    val addGuestUserFeedbackResponseLiveData = MutableLiveData<AddCustomerFeedbackResponse>()

    fun getOrderDetails(orderInfoId: String) {
        // Set before launch, so loading shows at once, before the IO work starts.
        showLoading.value = true
        launch {
            val call = withContext(Dispatchers.IO) { alMawashiRepository.getOrderDetails(orderInfoId) }
            // Cleared before the when, so both outcomes end loading; if the repository call throws
            // instead of returning a SafeApiCall, withContext rethrows and this line is not
            // reached.
            showLoading.value = false

            // Success and Error are the only branches handled; any other SafeApiCall subtype would
            // publish nothing.
            when (call) {
                is SafeApiCall.Success -> orderDetailsResponseLiveData.value =
                    call.data
                is SafeApiCall.Error -> showError.value =
                    call.exception.message
            }
        }
    }

    fun getUserRecheckout(orderInfoId: String) {
        showLoading.value = true
        launch {
            // A re-checkout for an existing order yields a PostCheckoutResponse rather than order
            // details.
            val call = withContext(Dispatchers.IO) { alMawashiRepository.getUserReCheckout(orderInfoId) }
            showLoading.value = false

            when (call) {
                is SafeApiCall.Success -> userRecheckoutResponseLiveData.value =
                    call.data
                is SafeApiCall.Error -> showError.value =
                    call.exception.message
            }
        }
    }

    fun addUserFeedback(addUserFeedbackRequest: AddUserFeedbackRequest) {
        showLoading.value = true
        launch {
            val call = withContext(Dispatchers.IO) { alMawashiRepository.addUserFeedback(addUserFeedbackRequest) }
            showLoading.value = false

            when (call) {
                is SafeApiCall.Success -> addUserFeedbackResponseLiveData.value =
                    call.data
                is SafeApiCall.Error -> showError.value =
                    call.exception.message
            }
        }
    }

    // Guest User
    fun guestOrderSummaryAsync(orderInfoId: String) {
        showLoading.value = true
        launch {
            // Guest details use their own repository call but the same response type as the
            // signed-in call.
            val call = withContext(Dispatchers.IO) { alMawashiRepository.guestOrderSummaryAsync(orderInfoId) }
            showLoading.value = false

            when (call) {
                is SafeApiCall.Success -> guestOrderDetailsResponseLiveData.value =
                    call.data
                is SafeApiCall.Error -> showError.value =
                    call.exception.message
            }
        }
    }

    // Guest User Feedback
    fun addGuestFeedbackAsync(addUserFeedbackRequest: AddUserFeedbackRequest) {
        showLoading.value = true
        launch {
            // Guest feedback takes the same request type as signed-in feedback but uses a separate
            // repository call and a separate LiveData.
            val call = withContext(Dispatchers.IO) { alMawashiRepository.addGuestFeedbackAsync(addUserFeedbackRequest) }
            showLoading.value = false

            when (call) {
                is SafeApiCall.Success -> addGuestUserFeedbackResponseLiveData.value =
                    call.data
                is SafeApiCall.Error -> showError.value =
                    call.exception.message
            }
        }
    }
}
