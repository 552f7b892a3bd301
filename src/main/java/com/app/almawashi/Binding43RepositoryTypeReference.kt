/*
 * Type token that keeps the full AlMawashiRepository type available at runtime for Kodein lookups.
 */
package com.app.almawashi

import com.app.almawashi.data.repository.AlMawashiRepository

import org.kodein.di.TypeReference

internal class Binding43RepositoryTypeReference : TypeReference<AlMawashiRepository>()
