/*
 * Type reference for AlMawashiRepository, resolved when building CategoriesViewModelFactory.
 */
package com.app.almawashi

import com.app.almawashi.data.repository.AlMawashiRepository
import org.kodein.di.TypeReference

class CategoriesRepositoryType : TypeReference<AlMawashiRepository>() {
}
