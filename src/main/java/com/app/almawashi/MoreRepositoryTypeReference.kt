/*
 * Kodein type token for AlMawashiRepository, used as the More factory's first dependency.
 */
package com.app.almawashi

import com.app.almawashi.data.repository.AlMawashiRepository

import org.kodein.di.TypeReference

internal class MoreRepositoryTypeReference : TypeReference<AlMawashiRepository>()
