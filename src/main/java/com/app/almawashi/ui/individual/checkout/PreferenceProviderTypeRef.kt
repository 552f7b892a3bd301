/*
 * Kodein type token for PreferenceProvider, used for generic dependency lookups.
 */
package com.app.almawashi.ui.individual.checkout

import com.app.almawashi.data.provider.PreferenceProvider
import org.kodein.di.TypeReference

class PreferenceProviderTypeRef : TypeReference<PreferenceProvider>()
