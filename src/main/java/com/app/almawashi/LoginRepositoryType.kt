/*
 * Type reference for AlMawashiRepository, resolved when building LoginModelFactory.
 */
package com.app.almawashi

import com.app.almawashi.data.repository.AlMawashiRepository
import org.kodein.di.TypeReference

class LoginRepositoryType : TypeReference<AlMawashiRepository>() {
}
