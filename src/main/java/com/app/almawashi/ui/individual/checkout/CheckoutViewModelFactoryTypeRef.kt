/*
 * Kodein type token for CheckoutViewModelFactory, used for generic dependency lookups.
 */
package com.app.almawashi.ui.individual.checkout

import org.kodein.di.TypeReference

class CheckoutViewModelFactoryTypeRef : TypeReference<CheckoutViewModelFactory>()
