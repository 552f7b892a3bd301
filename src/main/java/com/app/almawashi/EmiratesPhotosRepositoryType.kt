/*
 * Kodein type token that carries the full AlMawashiRepository type for instance lookups.
 */
package com.app.almawashi

import com.app.almawashi.data.repository.AlMawashiRepository
import org.kodein.di.TypeReference

class EmiratesPhotosRepositoryType : TypeReference<AlMawashiRepository>() {
}
