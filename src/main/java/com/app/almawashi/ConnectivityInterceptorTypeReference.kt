/*
 * Captures the ConnectivityInterceptor interface type as a Kodein type token.
 */
package com.app.almawashi

import com.app.almawashi.data.network.connectivity.ConnectivityInterceptor
import org.kodein.di.TypeReference

class ConnectivityInterceptorTypeReference : TypeReference<ConnectivityInterceptor>()
