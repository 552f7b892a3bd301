/*
 * Follows a fresh start from the splash to the country screen. One test picks a country and city
 * and checks that the choices are saved, and the other checks that an Arabic device gets Arabic
 * text and language. The splash moves on only after the clock is advanced, so both tests pass time
 * before following it.
 */
package com.app.almawashi.login

import android.content.res.Configuration
import android.view.View
import android.widget.TextView
import android.widget.CheckBox
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.app.almawashi.R
import com.app.almawashi.ui.individual.choosecountry.ChooseCountryActivity
import com.app.almawashi.ui.individual.dashboard.DashboardActivity
import com.app.almawashi.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import java.util.Locale

class FirstRunTest : LoginAreaTest() {

    @Test
    fun aNewUserChoosesCountryAndCityAndLandsOnTheDashboard() {
        val splash = launch(SplashActivity::class.java)
        // Advances the clock far enough for the splash to start the country screen.
        passTime(2_100)
        val choose = follow(splash, ChooseCountryActivity::class.java)
        val done = choose.findViewById<View>(R.id.btn_choose_country_done)

        // Index 2 is South Africa, whose two cities load into the list.
        choose.findViewById<Spinner>(R.id.spinner_country).setSelection(2)   // South Africa
        val cities = choose.findViewById<RecyclerView>(R.id.rv_city_list)
        waitUntil { cities.adapter?.itemCount == 2 }
        // Done stays off until a city is ticked.
        assertFalse(done.isEnabled)
        // The list is given a size so that view holders exist for the tap.
        cities.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        cities.layout(0, 0, 1080, 1920)
        cities.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<CheckBox>(R.id.checkbox_uae).performClick()   // Cape Town
        assertTrue(done.isEnabled)
        done.performClick()

        follow(choose, DashboardActivity::class.java)
        assertTrue(preferences.getBooleanDefaultFalse("show_choose_country_first_time"))
        // South Africa's id is 3 and Cape Town's is 6, saved together with the ZAR currency.
        assertEquals(3, preferences.getInt("country_id", 0))
        assertEquals(app.getString(R.string.zar), preferences.getString("country_currency", ""))
        assertEquals(6, preferences.getInt("city_id", 0))
    }

    @Test
    @Config(qualifiers = "ar")
    fun aDeviceInArabicStartsTheAppInArabic() {
        val splash = launch(SplashActivity::class.java)
        passTime(2_100)
        val choose = follow(splash, ChooseCountryActivity::class.java)
        // The expected string comes from a context set to Arabic, so the check does not rest on
        // the test's own locale.
        val arabic = app.createConfigurationContext(Configuration().apply { setLocale(Locale("ar")) })
        assertEquals(arabic.getString(R.string.continue_btn), choose.findViewById<TextView>(R.id.btn_choose_country_done).text.toString())
        // The device language is stored as AR.
        assertEquals("AR", preferences.getString("device_language", ""))
    }
}
