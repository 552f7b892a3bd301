/*
 * Type reference for AlMawashiRepository, resolved when building ChooseCityViewModelFactory.
 */
package com.app.almawashi

import com.app.almawashi.data.repository.AlMawashiRepository
import org.kodein.di.TypeReference

class ChooseCityRepositoryType : TypeReference<AlMawashiRepository>() {
}
