package com.app.almawashi.data.network.connectivity

import okhttp3.Interceptor

/**
 * Stops a request before it leaves the device when there is no network.
 */
interface ConnectivityInterceptor : Interceptor
