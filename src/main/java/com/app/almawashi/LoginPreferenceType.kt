/*
 * Type reference for PreferenceProvider, resolved when building LoginModelFactory.
 */
package com.app.almawashi

import com.app.almawashi.data.provider.PreferenceProvider
import org.kodein.di.TypeReference

class LoginPreferenceType : TypeReference<PreferenceProvider>() {
}
