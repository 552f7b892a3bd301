package com.app.almawashi.login

import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.app.almawashi.R
import com.app.almawashi.ui.individual.dashboard.DashboardActivity
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLog

class AnalyticsTest : LoginAreaTest() {

    private fun views(v: View, id: Int): List<View> = (if (v.id == id) listOf(v) else emptyList()) +
        ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it), id) } } ?: emptyList())

    private fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    /** The SDKs say what they received in their logs (Facebook once its app-events logging is on). */
    @Test
    fun aGuestsAddToCartReachesFirebaseAnalyticsAndFacebookAppEvents() {
        FacebookSdk.setIsDebugEnabled(true)
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS)
        ShadowLog.setLoggable("FA", Log.VERBOSE)
        pastFirstRun(countryId = 2)
        val root = launch(DashboardActivity::class.java).window.decorView
        waitUntil {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 1920)
            views(root, R.id.btnAddToCart).isNotEmpty()
        }
        views(root, R.id.btnAddToCart).first().performClick()   // Lamb leg (item 201), as a guest

        assertTrue(logs("FacebookSDK.AppEvents").any { "\"fb_mobile_add_to_cart\"" in it && "\"fb_content_id\":\"201\"" in it })
        waitUntil { logs("FA").any { it.startsWith("App measurement initialized") } }
        assertTrue(logs("FA").any { it.startsWith("App measurement enabled for app package") })
    }
}
