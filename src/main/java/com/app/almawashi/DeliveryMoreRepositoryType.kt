/*
 * Type reference for AlMawashiRepository, resolved when building DeliveryMoreViewModelFactory.
 */
package com.app.almawashi

import com.app.almawashi.data.repository.AlMawashiRepository
import org.kodein.di.TypeReference

class DeliveryMoreRepositoryType : TypeReference<AlMawashiRepository>() {
}
