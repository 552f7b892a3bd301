/*
 * Type reference that lets Kodein identify the CartProvider type.
 */
package com.app.almawashi

import com.app.almawashi.data.provider.CartProvider
import org.kodein.di.TypeReference

class CartProviderType : TypeReference<CartProvider>() {
}
