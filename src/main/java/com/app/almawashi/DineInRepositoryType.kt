/*
 * Type reference for AlMawashiRepository, resolved when building DineInViewModelFactory.
 */
package com.app.almawashi

import com.app.almawashi.data.repository.AlMawashiRepository
import org.kodein.di.TypeReference

class DineInRepositoryType : TypeReference<AlMawashiRepository>() {
}
