/*
 * Gives Kodein a type token for PreferenceProvider by fixing TypeReference's type argument.
 */
package com.app.almawashi.ui.individual.dashboard.home

import com.app.almawashi.data.provider.PreferenceProvider

import org.kodein.di.TypeReference

class PreferenceProviderTypeReference : TypeReference<PreferenceProvider>()
