/*
 * Gives Kodein a type token for HomeViewModelFactory by fixing TypeReference's type argument.
 */
package com.app.almawashi.ui.individual.dashboard.home

import org.kodein.di.TypeReference

class HomeViewModelFactoryTypeReference : TypeReference<HomeViewModelFactory>()
