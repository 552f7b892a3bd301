/*
 * Type reference for PreferenceProvider, resolved by CartProviderSingleton for the cart.
 */
package com.app.almawashi

import com.app.almawashi.data.provider.PreferenceProvider
import org.kodein.di.TypeReference

class CartPreferenceType : TypeReference<PreferenceProvider>() {
}
