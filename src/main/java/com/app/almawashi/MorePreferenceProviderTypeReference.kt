/*
 * Kodein type token for PreferenceProvider, used as the More factory's second dependency.
 */
package com.app.almawashi

import com.app.almawashi.data.provider.PreferenceProvider

import org.kodein.di.TypeReference

internal class MorePreferenceProviderTypeReference : TypeReference<PreferenceProvider>()
