/*
 * Holds the repository for the splash screen but defines no members of its own.
 */
package com.app.almawashi.ui.splash

import androidx.lifecycle.ViewModel

import com.app.almawashi.data.repository.AlMawashiRepository

class SplashViewModel(
    val alMawashiRepository: AlMawashiRepository
): ViewModel() {

}
