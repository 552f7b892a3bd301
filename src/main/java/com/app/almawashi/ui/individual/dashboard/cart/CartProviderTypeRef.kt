/*
 * Captures CartProvider as a generic type token for Kodein lookups.
 */
package com.app.almawashi.ui.individual.dashboard.cart

import com.app.almawashi.data.provider.CartProvider

import org.kodein.di.TypeReference

class CartProviderTypeRef : TypeReference<CartProvider>()
