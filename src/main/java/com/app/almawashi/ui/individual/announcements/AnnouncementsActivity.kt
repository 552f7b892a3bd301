/*
 * Shows a looping image carousel of announcements passed in through the launching intent, with a
 * page indicator kept in step with the pager. The companion start method puts the serialized
 * response into the intent under Constants.INTENT_ANNOUNCMENTS, and onCreate reads it back under
 * the same key and hands its payload to setupHeaderSlider. The close view's click handler just
 * finishes the activity.
 */
package com.app.almawashi.ui.individual.announcements

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import com.app.almawashi.R
import com.app.almawashi.data.model.announcments.AnnouncmentsItem
import com.app.almawashi.data.network.response.individual.announcments.GetAnnouncmentsResponse
import com.app.almawashi.internal.Constants
import com.app.almawashi.ui.base.BaseActivity
import com.asksira.loopingviewpager.LoopingViewPager
import com.rd.PageIndicatorView
import kotlinx.android.synthetic.main.activity_announcements.*

class AnnouncementsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Portrait is forced only on API levels below 26; from 26 up the manifest or default
        // orientation applies.
        if (Build.VERSION.SDK_INT < 26)
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        setContentView(R.layout.activity_announcements)

        //region init view pager

        val announcmentsResponse =
            intent.getSerializableExtra(Constants.INTENT_ANNOUNCMENTS) as GetAnnouncmentsResponse

        setupHeaderSlider(announcmentsResponse.payload)

        //endregion
    }

    private fun setupHeaderSlider(announcmentsList: List<AnnouncmentsItem>?) {
        val adapter = AnnouncmentsCarouselAdapter(this, announcmentsList as ArrayList<AnnouncmentsItem>, isInfinite = true)
        viewpager.adapter = adapter
        // Read after the adapter is attached, because the pager's indicator count depends on the
        // adapter's items.
        pageIndicatorView.count = viewpager.indicatorCount
        viewpager.setIndicatorPageChangeListener(object : LoopingViewPager.IndicatorPageChangeListener {
            override fun onIndicatorProgress(selectingPosition: Int, progress: Float) {
            }

            // Only settled page changes move the indicator dot; the progress callback above is
            // left empty.
            override fun onIndicatorPageChange(newIndicatorPosition: Int) {
                pageIndicatorView.selection = newIndicatorPosition
            }
        })
    }


    // The unused View parameter gives the signature a layout onClick handler needs.
    @Suppress("UNUSED_PARAMETER")
    fun onCloseScreen(view: View) {
        finish()
    }

    companion object {
        fun start(context: Context, announcmentsResponse: GetAnnouncmentsResponse) {
            val intent = Intent(context, AnnouncementsActivity::class.java)
            intent.putExtra(Constants.INTENT_ANNOUNCMENTS, announcmentsResponse)
            context.startActivity(intent)
        }
    }

}
