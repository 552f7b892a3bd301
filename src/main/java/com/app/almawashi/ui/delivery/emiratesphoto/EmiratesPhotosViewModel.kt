/*
 * Sends an order's photo parts through the repository off the main thread and reports the outcome
 * through LiveData. The loading flag goes on before the call and off after it whether the call
 * succeeds or fails. Success fills uploadFilesLiveData, and failure sets showError to the text
 * getErrorMessage builds from the exception.
 */
package com.app.almawashi.ui.delivery.emiratesphoto

import androidx.lifecycle.MutableLiveData
import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.response.BaseResponse
import com.app.almawashi.data.repository.AlMawashiRepository
import com.app.almawashi.ui.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody

/**
 * Uploads the front and back Emirates ID photos of a delivered order.
 */
class EmiratesPhotosViewModel(private val alMawashiRepository: AlMawashiRepository) : BaseViewModel() {

    /**
     * Holds the server's reply after a successful upload; failures never reach it.
     */
    val uploadFilesLiveData = MutableLiveData<BaseResponse>()

    /**
     * type is 1 for a corporate order and 0 for an individual one.
     */
    fun onUploadEmiratesPhotos(orderId: Int, type: Int, files: List<MultipartBody.Part>) {
        showLoading.value = true

        launch {
            // Only the repository call runs on Dispatchers.IO; the coroutine comes back to its
            // launch context before any LiveData value is set.
            val call = withContext(Dispatchers.IO) {
                alMawashiRepository.uploadEmiratesIDPhotos(orderId, type, files)
            }
            showLoading.value = false
            when (call) {
                is SafeApiCall.Success -> {
                    uploadFilesLiveData.value = call.data
                }
                is SafeApiCall.Error -> {
                    showError.value = getErrorMessage(call.exception)
                }
            }
        }
    }
}
