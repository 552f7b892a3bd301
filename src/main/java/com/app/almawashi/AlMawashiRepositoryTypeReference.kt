/*
 * Captures the AlMawashiRepository type as a Kodein type token for instance lookups.
 */
package com.app.almawashi

import com.app.almawashi.data.repository.AlMawashiRepository
import org.kodein.di.TypeReference

class AlMawashiRepositoryTypeReference : TypeReference<AlMawashiRepository>()
