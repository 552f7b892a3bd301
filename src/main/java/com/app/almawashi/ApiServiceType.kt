/*
 * Captures the generic ApiService type so Kodein can look it up.
 */
package com.app.almawashi

import com.app.almawashi.data.network.networkservice.ApiService
import org.kodein.di.TypeReference

class ApiServiceType : TypeReference<ApiService>() {
}
