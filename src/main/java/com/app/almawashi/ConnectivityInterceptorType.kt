/*
 * Type reference that lets Kodein identify the ConnectivityInterceptor type.
 */
package com.app.almawashi

import com.app.almawashi.data.network.connectivity.ConnectivityInterceptor
import org.kodein.di.TypeReference

class ConnectivityInterceptorType : TypeReference<ConnectivityInterceptor>() {
}
