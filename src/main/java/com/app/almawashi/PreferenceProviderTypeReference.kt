/*
 * Captures the PreferenceProvider type as a Kodein type token for lookups.
 */
package com.app.almawashi

import com.app.almawashi.data.provider.PreferenceProvider
import org.kodein.di.TypeReference

class PreferenceProviderTypeReference : TypeReference<PreferenceProvider>()
