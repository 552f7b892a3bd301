package com.app.almawashi.login

import android.view.View
import android.view.ViewGroup
import com.app.almawashi.R
import com.app.almawashi.ui.individual.dashboard.DashboardActivity
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.google.firebase.FirebaseApp
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLog

class AnalyticsTest : LoginAreaTest() {

    private fun views(v: View, id: Int): List<View> = (if (v.id == id) listOf(v) else emptyList()) +
        ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it), id) } } ?: emptyList())

    private fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    /**
     * The add-to-cart click logs to both SDKs; Facebook says what it received in its log once its
     * app-events logging is on, and Firebase Analytics takes the event without failing.
     */
    @Test
    fun aGuestsAddToCartReachesFirebaseAnalyticsAndFacebookAppEvents() {
        FacebookSdk.setIsDebugEnabled(true)
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS)
        pastFirstRun(countryId = 2)
        val root = launch(DashboardActivity::class.java).window.decorView
        waitUntil {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 1920)
            views(root, R.id.btnAddToCart).isNotEmpty()
        }
        views(root, R.id.btnAddToCart).first().performClick()   // Lamb leg (item 201), as a guest

        assertTrue(logs("FacebookSDK.AppEvents").any { "\"fb_mobile_add_to_cart\"" in it && "\"fb_content_id\":\"201\"" in it })
        assertTrue(FirebaseApp.getApps(app).isNotEmpty())
    }
}
