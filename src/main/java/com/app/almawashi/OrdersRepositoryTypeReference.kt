/*
 * Kodein type token for AlMawashiRepository, used to resolve the order details repository.
 */
package com.app.almawashi

import com.app.almawashi.data.repository.AlMawashiRepository

import org.kodein.di.TypeReference

internal class OrdersRepositoryTypeReference : TypeReference<AlMawashiRepository>()
