/*
 * Type reference for AlMawashiRepository, resolved when building ForDeliveryViewModelFactory.
 */
package com.app.almawashi

import com.app.almawashi.data.repository.AlMawashiRepository
import org.kodein.di.TypeReference

class ForDeliveryRepositoryType : TypeReference<AlMawashiRepository>() {
}
