/*
 * Type reference for PreferenceProvider, resolved when building ChooseCityViewModelFactory.
 */
package com.app.almawashi

import com.app.almawashi.data.provider.PreferenceProvider
import org.kodein.di.TypeReference

class ChooseCityPreferenceType : TypeReference<PreferenceProvider>() {
}
