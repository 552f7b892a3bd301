package com.app.almawashi.data.network.networkservice

/**
 * The result of one repository call: the parsed answer, or what was thrown on the way.
 */
sealed class SafeApiCall<out T> {
    data class Success<out T>(val data: T) : SafeApiCall<T>()
    data class Error(val exception: Throwable) : SafeApiCall<Nothing>()
}
