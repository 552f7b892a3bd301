/*
 * Type reference for AlMawashiRepository, resolved when building LOrdersViewModelFactory.
 */
package com.app.almawashi

import com.app.almawashi.data.repository.AlMawashiRepository
import org.kodein.di.TypeReference

class LOrdersRepositoryType : TypeReference<AlMawashiRepository>() {
}
