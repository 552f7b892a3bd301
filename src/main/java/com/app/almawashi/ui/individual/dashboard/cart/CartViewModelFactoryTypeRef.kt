/*
 * Captures CartViewModelFactory as a generic type token for Kodein lookups.
 */
package com.app.almawashi.ui.individual.dashboard.cart

import org.kodein.di.TypeReference

class CartViewModelFactoryTypeRef : TypeReference<CartViewModelFactory>()
