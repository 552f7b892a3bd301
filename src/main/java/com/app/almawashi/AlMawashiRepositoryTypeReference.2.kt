package com.app.almawashi

import com.app.almawashi.data.repository.AlMawashiRepository

import org.kodein.di.TypeReference

/**
 * Subclassing keeps AlMawashiRepository readable at runtime despite erasure, for type-keyed Kodein
 * lookups.
 */
class AlMawashiRepositoryTypeReference : TypeReference<AlMawashiRepository>()
