/*
 * Kodein type token for CartProvider, used for generic dependency lookups.
 */
package com.app.almawashi.ui.individual.checkout

import com.app.almawashi.data.provider.CartProvider
import org.kodein.di.TypeReference

class CartProviderTypeRef : TypeReference<CartProvider>()
