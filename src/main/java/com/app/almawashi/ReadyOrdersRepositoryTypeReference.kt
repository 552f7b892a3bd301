/*
 * Kodein type token for AlMawashiRepository, used to resolve the ready orders repository.
 */
package com.app.almawashi

import com.app.almawashi.data.repository.AlMawashiRepository

import org.kodein.di.TypeReference

internal class ReadyOrdersRepositoryTypeReference : TypeReference<AlMawashiRepository>()
