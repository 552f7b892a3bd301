package com.app.almawashi

import com.app.almawashi.data.provider.PreferenceProvider

import org.kodein.di.TypeReference

/**
 * A concrete subclass keeps PreferenceProvider in its generic superclass, so Kodein can read it.
 */
class PreferenceProviderTypeReference : TypeReference<PreferenceProvider>()
