package com.app.almawashi.ui.individual.choosecountry

import com.app.almawashi.data.model.addressbook.City

/**
 * ChooseCityListAdapter calls this when a city's box is checked; the screen holding the list
 * implements it.
 */
interface CityCallback {
    fun onCitySelected(city: City)
}
