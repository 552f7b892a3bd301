/*
 * Captures PreferenceProvider as a generic type token for Kodein lookups.
 */
package com.app.almawashi.ui.individual.dashboard.cart

import com.app.almawashi.data.provider.PreferenceProvider

import org.kodein.di.TypeReference

class PreferenceProviderTypeRef : TypeReference<PreferenceProvider>()
